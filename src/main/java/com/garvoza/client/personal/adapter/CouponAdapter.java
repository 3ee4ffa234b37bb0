/*
 * Binds Coupon entries into item_coupon rows, turning each coupon's rule into the status badge,
 * type label, value, validity period, title and line or area restriction. Every field read after
 * the null check comes from coupon.couponRule, so a coupon without a rule is skipped. The Context
 * passed to the constructor is kept only to look up string resources while binding.
 */
package com.garvoza.client.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.more.BaseMoreAdapter;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.entry.Coupon;

public class CouponAdapter extends BaseMoreAdapter {
    private static final String TAG = "CouponAdapter";
    private Context mContext;

    /**
     * The Context is stored without a null check, and onBindHolder dereferences it for every
     * coupon that has a rule.
     */
    public CouponAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(v);
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // A null coupon or rule is logged and the row is left untouched, so a recycled holder
        // keeps whatever it last displayed.
        Coupon coupon = (Coupon) mList.get(position);
        if(coupon == null || coupon.couponRule == null){
            LogUtil.e(TAG, "coupon or couponRule is null");
            return;
        }
        CouponHolder couponHolder = (CouponHolder) holder;
        // Checked in order: 1 hides the badge, 2 shows "used", and only then is status 3 or a
        // passed end time (an end of 0 has none) shown as "expired"; anything else hides it. A
        // used coupon past its end therefore still shows "used".
        if(coupon.status == 1){
            couponHolder.imvUsed.setVisibility(View.GONE);
        }else if(coupon.status == 2){
            couponHolder.imvUsed.setVisibility(View.VISIBLE);
            couponHolder.imvUsed.setImageResource(R.mipmap.p_coupon_used);
        }else if(coupon.status == 3 || (coupon.couponRule.end != 0 && coupon.couponRule.end < System.currentTimeMillis())){
            couponHolder.imvUsed.setVisibility(View.VISIBLE);
            couponHolder.imvUsed.setImageResource(R.mipmap.p_coupon_expired);
        }else{
            couponHolder.imvUsed.setVisibility(View.GONE);
        }
        // An empty type, or one not listed in the switch, sets no text; the label stays as the
        // layout or a previous bind left it.
        String couponType = coupon.couponRule.couponType;
        if(!TextUtils.isEmpty(couponType)) {
            switch (couponType) {
                case "daijia":
                    couponHolder.couponType.setText(R.string.p_dai_jia_coupon);
                    break;
                case "zhuanxian":
                    couponHolder.couponType.setText(R.string.p_zhuan_xian_coupon);
                    break;
                case "paotui":
                    //如果没有返回类型名称，默认为跑腿类型
                    if(TextUtils.isEmpty(coupon.couponRule.couponTypeName)){
                        couponHolder.couponType.setText(R.string.p_pao_tui_coupon);
                    }else{
                        couponHolder.couponType.setText(coupon.couponRule.couponTypeName);
                    }
                    break;
                case "zhuanche":
                    couponHolder.couponType.setText(R.string.p_zhuan_che_coupon);
                    break;
                case "freight":
                    couponHolder.couponType.setText(R.string.p_huo_yun_coupon);
                    break;
                case "gasstation":
                    couponHolder.couponType.setText("加油券");
                    break;
                default:
                    break;
            }
        }
        // Rule type 1 is a fixed amount shown with the currency unit; any other type shows the
        // discount value followed by the discount suffix.
        if(coupon.couponRule.type == 1){
            // Both money and discount go through CommonUtil.d2s without a pattern argument, unlike
            // the "0.00" pattern the account and balance rows pass.
            couponHolder.couponMoney.setText(CommonUtil.d2s(coupon.couponRule.money)+mContext.getString(R.string.yuan));
        }else {
            couponHolder.couponMoney.setText(CommonUtil.d2s(coupon.couponRule.discount)+mContext.getString(R.string.p_discount));
        }

        // An end of 0 means open-ended, so only the start date goes into the p_start_from
        // template. Otherwise both dates in yyyy-MM-dd are joined by "---", and the result is then
        // placed into the p_valid_time template.
        String timeRange;
        if (coupon.couponRule.end == 0) {
            timeRange = String.format(mContext.getString(R.string.p_start_from), CommonUtil.dateFormat(coupon.couponRule.start, "yyyy-MM-dd"));
        } else {
            timeRange = CommonUtil.dateFormat(coupon.couponRule.start, "yyyy-MM-dd")
                    + "---" + CommonUtil.dateFormat(coupon.couponRule.end, "yyyy-MM-dd");
        }
        couponHolder.couponTime.setText(String.format(mContext.getString(R.string.p_valid_time), timeRange));

        couponHolder.couponTitle.setText(coupon.couponRule.title);
        // A line restriction wins over a company one: a coupon with both ids above zero shows only
        // the line name, and one with neither shows the unrestricted-area text.
        if (coupon.withLineId > 0) {
            couponHolder.couponXian.setText("限线路：" + coupon.withLineName);
        } else if (coupon.withCompanyId > 0) {
            couponHolder.couponXian.setText("限地区：" + coupon.withCompanyName);
        } else {
            couponHolder.couponXian.setText("限地区：不限");
        }
    }

    /**
     * Views are looked up by id once per inflated row and reused on every later bind of that
     * holder.
     */
    private class CouponHolder extends RecyclerView.ViewHolder {

        TextView couponMoney;
        TextView couponType;
        TextView couponTime;
        TextView couponXian;
        TextView couponTitle;
        ImageView imvUsed;

        CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            couponMoney = itemView.findViewById(R.id.coupon_money);
            couponType = itemView.findViewById(R.id.coupon_type);
            couponTime = itemView.findViewById(R.id.coupon_time);
            couponXian = itemView.findViewById(R.id.coupon_xian);
            couponTitle = itemView.findViewById(R.id.coupon_title);
            imvUsed = itemView.findViewById(R.id.coupon_used);
        }
    }
}
