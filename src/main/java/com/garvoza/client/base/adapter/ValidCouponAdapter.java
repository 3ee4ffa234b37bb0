/*
 * Lists the coupons offered for one order and marks which ones can be picked for that order's
 * company and line. Each bind works out whether the coupon is blocked, then sets color,
 * restriction label, validity period, amount, selection mark and, for the couponId 0 entry, a
 * centered single-title layout; blocked rows take no clicks. Taps report the row position through
 * CouponClickListener, leaving selection state to the caller.
 */
package com.garvoza.client.base.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvoza.client.base.R;
import com.garvoza.client.base.entry.ValidCoupon;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.utils.LogUtil;

import java.util.List;

/**
 * 某一个订单可用的优惠劵
 */
public class ValidCouponAdapter extends RecyclerView.Adapter {

    /**
     * Held as the caller passed it, not copied, so changes made to it there show after the caller
     * notifies the adapter.
     */
    private List<ValidCoupon> coupons;
    private CouponClickListener listener;
    /**
     * companyId and lineId describe the order; a value of 0 or less disables the matching
     * restriction check.
     */
    private long companyId;
    private long lineId;
    private String tag = "ValidCouponAdapter";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_select, parent, false);
        return new ValidCouponHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ValidCouponHolder holder = (ValidCouponHolder) viewHolder;
        ValidCoupon coupon = coupons.get(position);


        // True means the coupon cannot be chosen. A coupon is blocked only when
        // both sides name a line (or company) and they differ. For example, lineId 5 with
        // withLineId 3 blocks it, while withLineId 0 does not.
        boolean blocked = false; //是否不可选择
        //区分优惠劵可用情况
        if (lineId > 0) { //限定其他线路的优惠劵
            if (coupon.withLineId > 0 && coupon.withLineId != lineId) {
                blocked = true;
            }
        }
        // This check runs regardless of the line check, so a coupon that passes on line can still
        // be blocked by a differing withCompanyId.
        if (companyId > 0) { //限定其他地区的优惠劵
            if (coupon.withCompanyId > 0 && coupon.withCompanyId != companyId) {
                blocked = true;
            }
        }

        //根据优惠劵数据设置UI
        if (blocked) {
            //不可使用
            holder.itemView.setBackgroundColor(Color.parseColor("#AAAAAA"));
            // Background and money color are set in both branches so a recycled row never keeps
            // the previous coupon's background or money color.
            holder.money.setTextColor(Color.parseColor("#666666"));
        } else {
            holder.itemView.setBackground(null);
            holder.money.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
        }

        holder.title.setText(coupon.couponTitle);
        // The label prefers the line restriction: a coupon with both withLineId and withCompanyId
        // set shows only its line name.
        if (coupon.withLineId > 0) {
            holder.xian.setText("限线路：" + coupon.withLineName);
        } else if (coupon.withCompanyId > 0) {
            holder.xian.setText("限地区：" + coupon.withCompanyName);
        } else {
            holder.xian.setText("限地区：不限");
        }
        long startTime = coupon.startTime;
        long endTime = coupon.endTime;
        // An endTime of 0 means no end date, shown as 长期 after the start date.
        if (endTime == 0) {
            String start = CommonUtil.dateFormat(startTime, "yyyy.MM.dd");
            holder.validity.setText("有效时间(" + start + " - 长期)");
        } else {
            String start = CommonUtil.dateFormat(startTime, "yyyy.MM.dd");
            String end = CommonUtil.dateFormat(endTime, "yyyy.MM.dd");
            holder.validity.setText("有效时间(" + start + " - " + end + ")");
        }

        // couponType 0 shows couponDiscount followed by 折; any other type shows couponMoney
        // followed by 元.
        if (coupon.couponType == 0) {//折扣
            holder.money.setText(coupon.couponDiscount + "折");
        } else {
            holder.money.setText(coupon.couponMoney + "元");//优惠金额
        }

        // Runs after the blocked check, so a selected coupon's background replaces whatever that
        // check set, including on a blocked row.
        if (coupon.selected) {
            holder.dot.setImageResource(R.mipmap.coupon_onclick);
            holder.itemView.setBackgroundColor(Color.parseColor("#ADE2AD"));
        } else {
            holder.dot.setImageResource(R.mipmap.coupon_unclick);
        }

        //【无优惠劵】优惠劵
        if (coupon.couponId == 0) {
            // The couponId 0 row stands for choosing no coupon: only its title stays, stretched to
            // fill the row and centered.
            holder.money.setVisibility(View.GONE);
            holder.validity.setVisibility(View.GONE);
            holder.xian.setVisibility(View.GONE);
            holder.dot.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.title.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.title.setLayoutParams(layoutParams); //设置当前优惠劵的整体样式
            holder.title.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.title.setTextSize(16);
            holder.title.setTextColor(Color.parseColor("#666666"));
        }

        // Blocked coupons get no listener, and drop one left by a recycled row. getAdapterPosition
        // is read at click time, so the reported index follows later inserts or moves.
        if (!blocked) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCouponClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The 【无优惠劵】 row keeps its own holders, so its stretched title never reaches a coupon.
        return coupons.get(position).couponId == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so neither onBindViewHolder nor getItemViewType is asked
        // to read it.
        return coupons == null ? 0 : coupons.size();
    }

    public ValidCouponAdapter(List<ValidCoupon> coupons, long companyId, long lineId) {
        this.coupons = coupons;
        this.companyId = companyId;
        this.lineId = lineId;
        LogUtil.e("ValidCouponAdapter", "companyId:" + companyId);
        LogUtil.e(tag, "lineId:" + lineId);
    }

    public interface CouponClickListener {
        void onCouponClick(int pos);
    }

    private class ValidCouponHolder extends RecyclerView.ViewHolder {
        TextView validity;
        TextView money;
        TextView title;
        TextView xian;
        ImageView dot;
        View itemView;

        ValidCouponHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dot = itemView.findViewById(R.id.q3);
            validity = itemView.findViewById(R.id.validity);
            money = itemView.findViewById(R.id.coupon_money);
            title = itemView.findViewById(R.id.title);
            xian = itemView.findViewById(R.id.xian);
        }
    }

    /**
     * Each click reads the listener field at click time, so a listener set after binding still
     * receives taps.
     */
    public void setCouponClickListener(CouponClickListener listener) {
        this.listener = listener;
    }
}
