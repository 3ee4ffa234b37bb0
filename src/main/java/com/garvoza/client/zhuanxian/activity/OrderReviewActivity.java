/*
 * Read-only summary of a completed order, opened through an ARouter route with an orderId extra.
 * initOnCreate injects orderId and asks the presenter for the order. The presenter answers through
 * showOrderInfo, which fills the driver details, both ratings, the amount paid, the service time,
 * the addresses, the content and the passenger count. It also drives showLoading, dismissLoading
 * and showMsg.
 */
package com.garvoza.client.zhuanxian.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderReviewContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderReviewModel;
import com.garvoza.client.zhuanxian.presenter.OrderReviewPresenter;

@Route(path = "/zhuanxian/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.ORView {
    /**
     * Injected from the Intent in initOnCreate. It is 0 when the extra is absent.
     */
    @Autowired
    public long orderId;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.driver_rating)
    RatingBar driverRating;
    @BindView(R2.id.rating)
    RatingBar myRating;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.driver_no)
    TextView tvNo;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.all_pay)
    TextView tvAllPay;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_start_place)
    TextView tvStartPlace;
    @BindView(R2.id.tv_to_place)
    TextView tvToPlace;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.people_num)
    TextView peopleNum;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must come before queryOrder so the request uses the injected id.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.order_complete));
        mPresenter.queryOrder(orderId);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zx_activity_order_review;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(ZXOrder info) {
        // A null order shows a data-error toast and closes the screen, leaving every view
        // unfilled.
        if (info == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        Glide.with(this).load(info.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(info.employName);
        tvNo.setText(info.employNo);
        // Both scores are cast to float for RatingBar.setStarMark. driverRating shows the driver's
        // score and myRating shows the order's own score.
        driverRating.setStarMark((float) info.employScore);
        myRating.setStarMark((float) info.orderScore);

        // The paid amount is formatted with the pattern "0.00". The service time is formatted as
        // "yyyy-MM-dd HH:mm".
        tvAllPay.setText(CommonUtil.d2s(info.realPay, "0.00"));
        tvTime.setText(CommonUtil.dateFormat(info.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(info.startAddress);
        tvToPlace.setText(info.endAddress);
        tvContent.setText(info.orderContent);

        // peopleNumber arrives as text. It is parsed as a float and truncated, so "2.0" shows as
        // "2 人" and "2.7" also as "2 人". A whole-car order has none and shows "包车".
        peopleNum.setText(info.peopleNumber == null ? "包车" : (int) Float.parseFloat(info.peopleNumber) + " 人");
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }
}
