/*
 * Starts payments through several providers from Android code. UnionPay goes through its plugin,
 * BestPay through its payment task, Alipay through a WebView that hands alipay links to the
 * installed app, and WeChat by launching a mini program. The static methods need only a Context or
 * Activity; the instance methods alipay and wxPay validate input first. A Handler routes
 * REQUEST_ALIPAY messages carrying a result map to handleAlipay, which passes the status code to
 * the stored listener, and getAlipayTips turns such a code into a string resource.
 */
package com.garvoza.client.lib.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bestpay.app.PaymentTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.MToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付助手
 */
@SuppressWarnings({"unused"})
public class Payer {

    // Return codes compared against UPPayAssistEx.startPay. Either of the two non-zero ones
    // triggers the install prompt in payUnionPay.
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    // Alipay status string that getAlipayTips maps to the success tip.
    public static final String ALIPAY_SUCCEED = "9000";
    private static final int REQUEST_ALIPAY = 1;
    private static final String TAG = "Payer";
    // Passed unchanged as the last argument of UPPayAssistEx.startPay.
    private static final String UNIONPAY_MODE = "01";
    private OnAlipayListener alipayListener;
    // Runs on the Looper of the thread that creates this Payer. Returning true marks every message
    // as handled, so what values other than REQUEST_ALIPAY are silently ignored.
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_ALIPAY:
                    // The message object must be a Map; any other type throws ClassCastException
                    // at this cast.
                    handleAlipay((Map<String, String>) msg.obj);
                    break;
            }
            return true;
        }
    });


    public static void payUnionPay(final Context context, String tn) {
        int ret = UPPayAssistEx.startPay(context, null, null, tn, UNIONPAY_MODE);
        // Only the upgrade and not-installed codes show a prompt. Any other return value,
        // PLUGIN_VALID included, shows nothing.
        if (ret == PLUGIN_NEED_UPGRADE
                || ret == PLUGIN_NOT_INSTALLED) {
            // The negative button, labelled base_ensure, starts the plugin install. The positive
            // button, labelled base_no, only closes the dialog.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.base_tips)
                    .setMessage(R.string.base_no_uppay)
                    .setNegativeButton(R.string.base_ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UPPayAssistEx.installUPPayPlugin(context);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.base_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }
    }

    public static void payBest(Activity activity, String orderInfo) {
        // A null or empty order string starts nothing and reports nothing.
        if (!TextUtils.isEmpty(orderInfo)) {
            PaymentTask bestPay = new PaymentTask(activity);
            bestPay.pay(orderInfo);
        }
    }

    public static void toAlipayNative(final Context context, String payurl) {
        WebView webView = new WebView(context);
        // Scripts, DOM storage and automatic window opening are enabled for the loaded page. Its
        // navigation is decided by the client set below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        Log.e("webView-url:", payurl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String alipayurl) {
                // "alipays:" also starts with "alipay", so the second test covers both schemes.
                // Such links are sent to whatever activity handles a view intent.
                if (alipayurl.startsWith("alipays:") || alipayurl.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(alipayurl)));
                    } catch (Exception e) {
                        // When no activity can open the link, startActivity throws and this prompt
                        // appears. Its confirm button opens a download page through another view
                        // intent.
                        new androidx.appcompat.app.AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {//添加确定按钮

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }

                                }).setNegativeButton("取消", null).show();
                    }

                    return true;
                } else if (alipayurl.startsWith("http") || alipayurl.startsWith("https")) {
                    // http and https pages stay inside this WebView. Any other scheme falls
                    // through to return true and is dropped, so the WebView never navigates on its
                    // own.
                    view.loadUrl(alipayurl);
                    return true;
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(payurl);
    }

    public void alipay(Activity activity, final String url, OnAlipayListener listener) {
        // On invalid input nothing is stored, so any previous listener stays in place.
        if (activity == null || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "activity is null or url is empty");
            return;
        }
        // Kept for handleAlipay, which reports the status once a REQUEST_ALIPAY message reaches
        // the handler.
        alipayListener = listener;
        Log.e("alipayPayurl", url);

        toAlipayNative(activity, url);
    }

    /**
     * 微信支付
     *
     * @param context
     * @param result
     */
    public void wxPay(Context context, JSONObject result, String tag) {
        if (context == null || result == null) {
            LogUtil.e(TAG, "wxpay context is null or jsonObject is null");
            MToast.showToast(context, R.string.base_pay_fail);
            return;
        }
        try {
            // Proceeds only when success is present and true. toType and enDate are then required;
            // a missing one throws JSONException, which the catch below turns into a failure
            // toast.
            if (result != null && result.has("success") && result.getBoolean("success")) {
                String tradeNo = result.getString("toType");
                String enDate = result.getString("enDate");
                final IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                // The request opens a mini program page whose query carries the two fields. For
                // example, toType "T1" and enDate "E2" give
                // pages/payment/payment?toType=T1&enDate=E2.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.path = "pages/payment/payment?toType=" + tradeNo + "&enDate=" + enDate;
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版、体验版和正式版
                Log.e("req.path", req.path);
                api.sendReq(req);
            } else {
                // On failure retmsg is also read. If it is absent, getString throws and the catch
                // block shows the same failure toast.
                LogUtil.e(TAG, "wxPay error -->" + result.getString("retmsg"));
                MToast.showToast(context, R.string.base_pay_fail);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "json fail,json -->" + result.toString());
            MToast.showToast(context, R.string.base_pay_fail);
        }

    }

    private void handleAlipay(Map<String, String> payResult) {
        // AlipayResult extracts the status from the raw map. The listener receives only that
        // status, not the full result.
        AlipayResult result = new AlipayResult(payResult);
        String resultStatus = result.getResultStatus();
        LogUtil.d(TAG, "alipay result --> " + resultStatus);
        if (alipayListener != null) {
            alipayListener.payResult(resultStatus);
        }
    }

    public static int getAlipayTips(String resultStatus) {
        // Defaults to the failure tip, so null and unlisted codes show failure too.
        int tipsId = R.string.base_pay_fail;
        if (resultStatus != null) {
            switch (resultStatus) {
                case ALIPAY_SUCCEED:
                    tipsId = R.string.base_pay_succeed;
                    break;
                // "8000" and "6004" share the handling tip.
                case "8000":
                case "6004":
                    tipsId = R.string.base_handling;
                    break;
                case "4000":
                    tipsId = R.string.base_pay_fail;
                    break;
                case "6001":
                    tipsId = R.string.base_cancel_pay;
                    break;
                case "6002":
                    tipsId = R.string.base_net_error;
                    break;
                case "5000":
                    tipsId = R.string.base_repetitive_pay;
                    break;
            }
        }
        return tipsId;
    }

    // Receives the raw status string. Pass it to getAlipayTips to get a message resource.
    public interface OnAlipayListener {
        void payResult(String resultStatus);
    }
}
