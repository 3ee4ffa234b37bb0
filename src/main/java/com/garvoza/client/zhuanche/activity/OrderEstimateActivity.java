/*
 * Rating screen for a finished order. ARouter injects orderId, then the presenter loads the order
 * and showOrderInfo fills in the driver's photo, name, car and plate. A null order closes the
 * screen. Moving the star bar changes the text label, and the collect and submit buttons call the
 * presenter. Submitting sends the current star mark and review text. When the presenter reports
 * success, the screen toasts, cancels notification 2 and finishes.
 */
package com.garvoza.client.zhuanche.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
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
import com.garvoza.client.base.util.NotificaionUtils;
import com.garvoza.client.lib.widget.EmojiWatcher;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;
import com.garvoza.client.zhuanche.R2;
import com.garvoza.client.zhuanche.contract.OrderEstimateContract;
import com.garvoza.client.zhuanche.entry.ZCOrder;
import com.garvoza.client.zhuanche.model.OrderEstimateModel;
import com.garvoza.client.zhuanche.presenter.OrderEstimatePresenter;

/**
 * Opened by its router path with an orderId extra; it serves as the view for
 * OrderEstimatePresenter.
 */
@Route(path = "/zhuanche/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {
    @BindView(R2.id.toolbar) Toolbar toolbar;
    @BindView(R2.id.rating) RatingBar ratingBar;
    @BindView(R2.id.txt_review) TextView tvReview;
    @BindView(R2.id.driver_photo) ImageView driverPhoto;
    @BindView(R2.id.name) TextView tvName;
    @BindView(R2.id.driver_info) TextView driverInfo;
    @BindView(R2.id.car_number) TextView carNumber;
    @BindView(R2.id.collect) Button collect;
    @BindView(R2.id.edit_review) EditText editText;

    /**
     * Filled in by ARouter.inject from the route extras; if the caller passes none, it stays at
     * the long default 0.
     */
    @Autowired
    public long orderId;

    @OnClick(R2.id.collect)
    void collectDriver() {
        mPresenter.collectEmploy();
    }

    @OnClick(R2.id.upload_review)
    void uploadReview() {
        // Sends whatever the star bar and text field hold at tap time, including the initial five
        // stars if untouched.
        mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.zc_activity_order_estimate;
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Injection must come first so orderId is set before queryOrder at the end of this method.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.rate));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The listener is attached afterwards, so this starting value never passes through it.
        ratingBar.setStarMark(5.0f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float markCount) {
                // Example thresholds: 0.3 stars gives start_rate, 2.5 gives ordinary, 3.0 gives
                // satisfaction, and 4.0 or 5.0 gives very_good.
                if (markCount < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (markCount < 3) {
                    tvReview.setText(R.string.ordinary);
                } else if (markCount < 4) {
                    tvReview.setText(R.string.satisfaction);
                } else {
                    tvReview.setText(R.string.very_good);
                }
            }
        });
        editText.addTextChangedListener(new EmojiWatcher(editText));
        mPresenter.queryOrder(orderId);
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(ZCOrder order) {
        // Without order data, the screen cannot rate anything, so it warns and closes.
        if (order == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }
        // The default head image shows until the photo loads or if it fails.
        Glide.with(this).load(order.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(order.employName);
        driverInfo.setText(order.carName);
        // The plate field is made visible only once an order has arrived.
        carNumber.setVisibility(View.VISIBLE);
        carNumber.setText(order.carNumber);
        collect.setText(R.string.collect_driver);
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
    public void evaluateSucceed() {
        MToast.showToast(this, R.string.estimate_succeed);
        // Notification 2 is cleared together with the screen, so no earlier notice stays up for an
        // order already rated.
        NotificaionUtils.cancel(this, 2);
        finish();
    }
}
