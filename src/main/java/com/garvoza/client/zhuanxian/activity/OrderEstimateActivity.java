/*
 * Rating screen for one order, opened through an ARouter route that carries an orderId extra.
 * initOnCreate injects orderId, presets five stars, and asks the presenter to load the order. The
 * presenter then calls back into showOrderInfo, showLoading, dismissLoading and showMsg.
 * uploadReview passes the current star mark and the review text to the presenter, and
 * evaluateSucceed closes the screen.
 */
package com.garvoza.client.zhuanxian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.garvoza.client.zhuanxian.R;
import com.garvoza.client.zhuanxian.R2;
import com.garvoza.client.zhuanxian.contract.OrderEstimateContract;
import com.garvoza.client.zhuanxian.entry.ZXOrder;
import com.garvoza.client.zhuanxian.model.OrderEstimateModel;
import com.garvoza.client.zhuanxian.presenter.OrderEstimatePresenter;

@Route(path = "/zhuanxian/OrderEstimateActivity")
public class OrderEstimateActivity extends MVPActivity<OrderEstimatePresenter, OrderEstimateModel> implements OrderEstimateContract.OEView {

    /**
     * Filled from the Intent by ARouter.inject. It stays 0 when no extra is given, because the
     * field's own value is the default.
     */
    @Autowired
    public long orderId;

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.rating)
    RatingBar ratingBar;
    @BindView(R2.id.txt_review)
    TextView tvReview;
    @BindView(R2.id.driver_photo)
    ImageView driverPhoto;
    @BindView(R2.id.name)
    TextView tvName;
    @BindView(R2.id.driver_info)
    TextView driverInfo;
    @BindView(R2.id.car_number)
    TextView carNumber;
    @BindView(R2.id.edit_review)
    EditText editText;

    @OnClick(R2.id.upload_review)
    void uploadReview() {
        // Sends the mark and the text as they are at click time. No check is made here for empty
        // text.
        mPresenter.uploadReview(ratingBar.getStarMark(), editText.getText().toString());
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        // Must run before queryOrder below, or orderId still holds its default.
        ARouter.getInstance().inject(this);
        setToolbar(toolbar, getString(R.string.rate));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The change listener is attached after this call, so the preset five stars do not pass
        // through it.
        ratingBar.setStarMark(5.f);
        ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Maps the mark to a label. Below 0.5 shows a prompt, 0.5 up to under 3 is
                // ordinary, 3 up to under 4 is satisfaction, and 4 or more is very good. For
                // example, 3.5 gives satisfaction and 4.0 gives very good.
                if (mark < 0.5) {
                    tvReview.setText(R.string.start_rate);
                } else if (mark < 3) {
                    tvReview.setText(R.string.ordinary);
                } else if (mark < 4) {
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
    protected int getLayoutResId() {
        return R.layout.zx_activity_order_estimate;
    }

    @Override
    public void showMsg(String msg) {
        MToast.showToast(this, msg);
    }

    @Override
    public void showOrderInfo(ZXOrder info) {
        // A null order shows a data-error toast and closes the screen before any view is filled.
        if (info == null) {
            MToast.showToast(this, R.string.data_error);
            finish();
            return;
        }

        Glide.with(this).load(info.employPhoto).placeholder(R.mipmap.default_head).dontAnimate().into(driverPhoto);
        tvName.setText(info.employName);
        driverInfo.setText(info.employNo);
        // The car number view is hidden on this screen no matter what the order holds.
        carNumber.setVisibility(View.GONE);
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
        // Cancels the notification posted under id 5 before closing.
        NotificaionUtils.cancel(this, 5);
        finish();
    }
}
