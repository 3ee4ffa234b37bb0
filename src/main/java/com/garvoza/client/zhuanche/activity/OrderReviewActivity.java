/*
 * Read-only summary of a completed order, with a button to collect its driver. ARouter injects
 * orderId, then the presenter's queryOrder result reaches showOrderInfo. That method fills in the
 * driver's photo, name and number, the two star ratings, the price, time, both addresses and the
 * order content. A null order closes the screen. The only action is collect, which goes to the
 * presenter.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.garvoza.client.base.base.MVPActivity;
import com.garvoza.client.lib.utils.CommonUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.OrderReviewContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderReviewModel;
import com.garvoza.client.zhuanche.presenter.OrderReviewPresenter;

/**
 * Opened by its router path with an orderId extra; it serves as the view for OrderReviewPresenter.
 */
@Route(path = "/zhuanche/OrderReviewActivity")
public class OrderReviewActivity extends MVPActivity<OrderReviewPresenter, OrderReviewModel> implements OrderReviewContract.ORView {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.driver_photo) ImageView driverPhoto;
    @BindView(R2.id.name) TextView tvName;
    @BindView(R2.id.driver_no) TextView tvNo;
    @BindView(R2.id.driver_rating) RatingBar driverRating;
    @BindView(R2.id.rating) RatingBar myRating;
    @BindView(R2.id.all_pay) TextView tvAllPay;
    @BindView(R2.id.tv_time) TextView tvTime;
    @BindView(R2.id.tv_start_place) TextView tvStartPlace;
    @BindView(R2.id.tv_to_place) TextView tvToPlace;
    @BindView(R2.id.tv_content) TextView tvContent;
    @BindView(R2.id.collect) Button collect;

    /**
     * Set by ARouter.inject; stays 0 if the route carried no orderId.
     */
    @Autowired
    public long orderId;

    @OnClick(R2.id.collect)
    void collectDriver() {
        mPresenter.collectEmploy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_order_review;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection runs before queryOrder so the real id is sent.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.order_complete));
        mPresenter.queryOrder(orderId);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showOrderInfo(ZCOrder order) {
        // Without order data the summary cannot be shown, so the screen warns and closes.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        tvNo.setText(order.employNo);
        // Both scores are narrowed to float for the RatingBar: employScore goes to driverRating
        // and orderScore to myRating.
        driverRating.setStarMark((float)order.employScore);
        myRating.setStarMark((float)order.orderScore);
        // The paid amount is passed with the pattern "0.00" for a fixed two-decimal display.
        tvAllPay.setText(CommonUtil.d2s(order.realPay, "0.00"));
        // serverTime is shown to the minute, with date first.
        tvTime.setText(CommonUtil.dateFormat(order.serverTime, "yyyy-MM-dd HH:mm"));
        tvStartPlace.setText(order.startAddress);
        tvToPlace.setText(order.endAddress);
        tvContent.setText(order.orderContent);
        collect.setText(R.string.collect_driver);
    }
}
