/*
 * Sends share requests to QQ, Qzone, WeChat chat, WeChat Moments or the SMS app, each built from a
 * ShareReq that callers fill through chaining setters. The constructor creates the Tencent
 * instance and the WeChat API object and registers the app ID, so a Sharer must exist before any
 * QQ, Qzone or WeChat share. QQ and Qzone calls pass the listener stored by setQQShareListener,
 * read at call time, so it must be set before sharing. Both WeChat methods go through share2Wx and
 * differ only in the scene.
 */
package com.garvoza.client.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享助手：QQ、QQ空间、微信、朋友圈、短信
 */
public class Sharer {

    /**
     * Passed to Tencent.createInstance in the constructor.
     */
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Used both to create the WeChat API object and to register the app with it.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private Tencent mTencent;
    private IWXAPI wxApi;
    /**
     * Null until setQQShareListener is called; it is passed as it stands to both the QQ and the
     * Qzone share calls.
     */
    private QQShareListener qqShareListener;

    public Sharer(Activity activity) {
        mTencent = Tencent.createInstance(QQ_APP_ID, activity);
        // The true argument asks the WeChat SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public void setQQShareListener(QQShareListener listener) {
        this.qqShareListener = listener;
    }

    public void share2QQ(Activity activity, ShareReq req) {
        Bundle params = new Bundle();
        // The default type sends a text card with title, summary, target link and one image URL; a
        // field left unset on the ShareReq goes into the Bundle as null.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, req.title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, req.description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, req.shareUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, req.imageUrl);
        mTencent.shareToQQ(activity, params, qqShareListener);
    }

    public void share2Qzone(Activity activity, ShareReq req) {
        Bundle params = new Bundle();
        // The image-text type takes its images as a list of URLs rather than as one string.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, req.title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, req.description);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, req.shareUrl);
        // A null or empty imageUrl gives an empty list, so Qzone receives no image rather than a
        // blank URL.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(req.imageUrl)) {
            images.add(req.imageUrl);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        mTencent.shareToQzone(activity, params, qqShareListener);
    }

    public void share2Wechat(ShareReq req) {
        // WXSceneSession sends the card to a single chat.
        share2Wx(req, SendMessageToWX.Req.WXSceneSession);
    }

    public void share2Moments(ShareReq req) {
        // WXSceneTimeline posts the card to Moments.
        share2Wx(req, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 短信只发送 description
     */
    public void share2Sms(Activity activity, ShareReq req) {
        // ACTION_SENDTO with an empty smsto: address leaves the recipient for the user to choose
        // in the messaging app, while sms_body prefills the text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", req.description);
        // Android throws ActivityNotFoundException here if no installed app handles the smsto:
        // intent.
        activity.startActivity(intent);
    }

    /**
     * QQ分享的结果在 onActivityResult 中转给 listener
     */
    public static void onActivityQQResult(int requestCode, int resultCode, Intent data, QQShareListener listener) {
        // Static, so it works without a Sharer instance; the listener passed here, not the one
        // stored on an instance, receives the result.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    private void share2Wx(ShareReq req, int scene) {
        // Every WeChat share is sent as a web page link pointing to shareUrl.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = req.shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = req.title;
        msg.description = req.description;
        // A null image sends the card without a thumbnail; BmpUtils.createBitmapThumbnail can
        // shrink a large Bitmap to at most 120 pixels per side beforehand.
        if (req.image != null) {
            msg.setThumbImage(req.image);
        }
        // A null or empty transaction gets "webpage" plus the current millis, e.g. millis 1234
        // gives "webpage1234", so each default request carries its own tag; a transaction the
        // caller set is sent unchanged.
        SendMessageToWX.Req wxReq = new SendMessageToWX.Req();
        // 微信回调时用 transaction 区分分享来源
        wxReq.transaction = TextUtils.isEmpty(req.transaction) ? "webpage" + System.currentTimeMillis() : req.transaction;
        wxReq.message = msg;
        wxReq.scene = scene;
        wxApi.sendReq(wxReq);
    }

    /**
     * Request shared by all share methods, with setters that each return this. imageUrl feeds only
     * QQ and Qzone, image feeds only WeChat, and SMS uses only the description.
     */
    public static class ShareReq {
        private String title;
        private String description;
        private String shareUrl;
        private String imageUrl;
        /**
         * Tag sent as the WeChat transaction; null or empty means share2Wx makes one.
         */
        private String transaction;
        /**
         * Bitmap thumbnail read only by share2Wx.
         */
        private Bitmap image;

        public ShareReq setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareReq setDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareReq setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public ShareReq setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareReq setTransaction(String transaction) {
            this.transaction = transaction;
            return this;
        }

        public ShareReq setImage(Bitmap image) {
            this.image = image;
            return this;
        }
    }
}
