/*
 * Shows an invite screen whose title, text, link and image come from four shared-preference
 * values, and lets the user send them through QQ, QZone, WeChat, Moments or SMS via a Sharer. Each
 * share button first records its channel key in shareType, then hands a request to Sharer. A QQ or
 * QZone result arrives through qqListener, which onActivityResult feeds. An EventShare on the
 * EventBus supplies its own transaction string as the key, and WeChat and Moments requests carry
 * their key as that transaction. Both paths end in shareSucceed, which reports the channel through
 * InviteFriendModel, with the subscription kept in mRxManager until onDestroy clears it.
 */
package com.garvoza.client.personal.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tauth.UiError;
import com.garvoza.client.base.base.GeneralActivity;
import com.garvoza.client.base.event.EventShare;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.rxmvp.RxManager;
import com.garvoza.client.lib.share.QQShareListener;
import com.garvoza.client.lib.share.Sharer;
import com.garvoza.client.lib.utils.BmpUtils;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;
import com.garvoza.client.personal.R;
import com.garvoza.client.personal.R2;
import com.garvoza.client.personal.model.InviteFriendModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友（分享）
 */
public class InviteFriendActivity extends GeneralActivity {

    /**
     * Channel keys: the share buttons store them in shareType, and shareSucceed switches on them.
     * The WeChat and Moments keys also travel as the request transaction, so an EventShare can
     * name its channel.
     */
    public static final String INVITE_WECHAT = "invite_from_wechat";
    public static final String INVITE_MOMENTS = "invite_from_moments";
    public static final String INVITE_QQ = "invite_from_qq";
    public static final String INVITE_QZONE = "invite_form_qzone";

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.share_image)
    ImageView imvShare;
    @BindView(R2.id.share_content)
    TextView tvContent;

    private static final String TAG = "InviteFriendActivity";
    private RxManager mRxManager;
    private InviteFriendModel mModel = new InviteFriendModel();
    private String shareContent;
    private String shareTitle;
    private String shareURL;
    private String shareImage;

    /**
     * Thumbnail built from the loaded share image. Only the WeChat and Moments requests use it; QQ
     * and QZone pass the image URL instead.
     */
    private Bitmap codeImg;//二维码图片
    private Sharer mSharer;
    /**
     * Channel last chosen, set by the four share buttons or by an EventShare.
     * qqListener.onComplete reports whatever value is here, so it must have been set by the QQ or
     * QZone button just before. SMS never sets it.
     */
    private String shareType;

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        setToolbar(toolbar, getString(R.string.p_invite));
        // Missing keys fall back to empty strings, which are then shown and shared as they are.
        SharedPreferences myPreferences = App.getMyPreferences();
        shareImage = myPreferences.getString("shareImage", "");
        shareContent = myPreferences.getString("shareContent", "");
        shareTitle = myPreferences.getString("shareTitle", "");
        shareURL = myPreferences.getString("shareURL", "");

        tvContent.setText(shareContent);

        // mSharer is created once the image has loaded or failed. Until then every share button
        // does nothing; without the image WeChat and Moments shares go out without a thumbnail.
        loadingShow(true);
        Glide.with(this)
                .load(shareImage)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        loadingDismiss();
                        // If Glide delivers a null bitmap, mSharer stays null and all five buttons
                        // stay inert for the life of the screen.
                        if (resource != null) {
                            imvShare.setImageBitmap(resource);
                            // The full bitmap goes on screen, while the share requests get the
                            // smaller thumbnail.
                            codeImg = BmpUtils.createBitmapThumbnail(resource);
                            mSharer = new Sharer(InviteFriendActivity.this);
                            mSharer.setQQShareListener(qqListener);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        loadingDismiss();
                        // On failure a Sharer is still built, so QQ, QZone and SMS work, since
                        // they need no bitmap; codeImg stays null.
                        mSharer = new Sharer(InviteFriendActivity.this);
                        mSharer.setQQShareListener(qqListener);
                    }
                });

        mRxManager = new RxManager();
        // Paired with the unregister in onDestroy; without it the activity would stay subscribed
        // after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    /**
     * Delivered on the main thread, so shareType and mRxManager are only touched there. The
     * event's transaction overwrites shareType. A transaction that matches none of the four keys
     * falls to the default branch in shareSucceed, and nothing is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatShareSucceed(EventShare event) {
        if (event != null) {
            shareType = event.transaction;
            shareSucceed(shareType);
        }
    }

    @OnClick(R2.id.tv_qq)
    void toQQ() {
        if (mSharer != null) {
            shareType = INVITE_QQ;
            // QQ takes the image as a URL, so this request does not depend on the thumbnail.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setImageUrl(shareImage);
            mSharer.share2QQ(this, req);
        }
    }

    @OnClick(R2.id.tv_qzone)
    void toQzone() {
        if (mSharer != null) {
            shareType = INVITE_QZONE;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setImageUrl(shareImage);
            mSharer.share2Qzone(this, req);
        }
    }

    @OnClick(R2.id.tv_wechat)
    void toWechat() {
        if (mSharer != null) {
            shareType = INVITE_WECHAT;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setTransaction(INVITE_WECHAT)
                    .setImage(codeImg);
            // Unlike QQ and QZone, no activity is passed, so the result does not come back through
            // onActivityResult.
            mSharer.share2Wechat(req);
        }
    }

    @OnClick(R2.id.tv_moments)
    void toMoments() {
        if (mSharer != null) {
            shareType = INVITE_MOMENTS;
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setTitle(shareTitle)
                    .setDescription(shareContent)
                    .setShareUrl(shareURL)
                    .setTransaction(INVITE_MOMENTS)
                    .setImage(codeImg);
            mSharer.share2Moments(req);
        }
    }

    @OnClick(R2.id.tv_sms)
    void toSms() {
        // SMS leaves shareType unchanged and is never reported to the model.
        if (mSharer != null) {
            // The content and the URL are joined with no separator, so any spacing must already be
            // in the stored content.
            Sharer.ShareReq req = new Sharer.ShareReq()
                    .setDescription(shareContent + shareURL);
            mSharer.share2Sms(this, req);
        }
    }

    /**
     * The QQ client answers a QQ or QZone share here; Sharer hands it to qqListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sharer.onActivityQQResult(requestCode, resultCode, data, qqListener);
    }

    @Override
    protected void onDestroy() {
        // Disposes any report subscriptions still pending, so they no longer call back into this
        // activity.
        if (mRxManager != null) {
            mRxManager.clear();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Maps a channel key to the name sent to the server: for example INVITE_MOMENTS becomes
     * "WechatMoments". An empty or null key returns at once. An unknown key leaves shareName null,
     * so the guard below skips the call.
     */
    private void shareSucceed(String shareType) {
        if (TextUtils.isEmpty(shareType))
            return;
        String shareName = null;
        switch (shareType) {
            case INVITE_WECHAT:
                shareName = "Wechat";
                break;
            case INVITE_MOMENTS:
                shareName = "WechatMoments";
                break;
            case INVITE_QQ:
                shareName = "QQ";
                break;
            case INVITE_QZONE:
                shareName = "QZone";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(shareName) && mRxManager != null && mModel != null) {
            // Failures and successes are only logged, and the user sees no feedback from the
            // report.
            EObserver<Object> mObserver = new EObserver<Object>() {

                @Override
                public void onError(Throwable e) {
                    LogUtil.e(TAG, ExceptionUtil.message(e));
                }

                @Override
                public void onNext(Object o) {
                    LogUtil.d(TAG, "join activity succeed");
                }
            };
            // Adding the subscription to mRxManager lets onDestroy cancel it if the screen closes
            // mid-request.
            mRxManager.add(mModel.shareSucceed(shareName).subscribe(mObserver));
        }
    }

    /**
     * Built as a field initializer, so it exists before initOnCreate passes it to Sharer and
     * before onActivityResult forwards to it.
     */
    private QQShareListener qqListener = new QQShareListener() {

        @Override
        public void onError(UiError error) {
            LogUtil.e(TAG, "code:" + error.errorCode + " , msg :"
                    + error.errorMessage + ", detail:" + error.errorDetail);
            MToast.showToast(InviteFriendActivity.this, "分享失败");
        }

        @Override
        public void onComplete(Object response) {
            MToast.showToast(InviteFriendActivity.this, "分享成功");
            // Reports the channel stored in shareType, which is INVITE_QQ or INVITE_QZONE after
            // the matching button.
            shareSucceed(shareType);
        }
    };

}
