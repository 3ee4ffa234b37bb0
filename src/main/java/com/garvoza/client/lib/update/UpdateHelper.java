/*
 * Runs a one-shot version check from the constructor, so creating an UpdateHelper is enough to
 * start it. The request is subscribed on the IO scheduler, the envelope is unwrapped by
 * RxSchedulers.sTransformer, and the result is handled on the main thread, where the dialog is
 * shown. Each outcome reaches the listener only through next or noVersion, which log and swallow
 * anything the listener throws.
 */
package com.garvoza.client.lib.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.garvoza.client.lib.R;
import com.garvoza.client.lib.exception.ExceptionUtil;
import com.garvoza.client.lib.http.EmResult;
import com.garvoza.client.lib.http.HttpClient;
import com.garvoza.client.lib.http.RxSchedulers;
import com.garvoza.client.lib.rxmvp.EObserver;
import com.garvoza.client.lib.utils.LogUtil;
import com.garvoza.client.lib.widget.dialog.MsgDialog;

import okhttp3.HttpUrl;
import retrofit2.http.GET;
import retrofit2.http.Url;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 版本更新: the constructor asks checkUrl (GET) for the latest version, envelope data
 * {versionCode, versionName, url}. A higher versionCode than the installed one shows a dialog that
 * can open url in the browser; either button then calls onNext. No data or a versionCode not above
 * the installed one calls onNoVersion. A failed check calls onNext, so the flow goes on.
 */
public class UpdateHelper {

    private static final String TAG = "UpdateHelper";

    private final Activity activity;
    private final OnNextListener listener;

    /**
     * activity and listener are assigned before check runs, because a bad URL makes check call
     * next at once, still inside this constructor.
     */
    public UpdateHelper(Activity activity, String checkUrl, OnNextListener listener) {
        this.activity = activity;
        this.listener = listener;
        check(checkUrl);
    }

    private void check(String checkUrl) {
        // OkHttp's HttpUrl.parse returns null for text that is not an http or https URL, e.g.
        // "abc"; the null test then covers both that case and a null checkUrl.
        HttpUrl url = checkUrl == null ? null : HttpUrl.parse(checkUrl);
        if (url == null) {
            LogUtil.e(TAG, "bad check url: " + checkUrl);
            // A bad URL skips the request entirely and calls onNext synchronously.
            next();
            return;
        }
        // Retrofit needs a base URL, so the root of the check URL (scheme, host and port with path
        // "/") serves as base, while @Url passes the full checkUrl as the address actually
        // requested.
        HttpClient.getInstance().createApi(url.resolve("/").toString(), UpdateService.class)
                .check(checkUrl)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Version>sTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EObserver<Version>() {
                    // Network failures and any non-zero envelope code, which sTransformer turns
                    // into an ApiException, both end here and let the flow continue.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "check failed: " + ExceptionUtil.message(e));
                        next();
                    }

                    @Override
                    public void onNext(Version version) {
                        // Null data or a versionCode not above the installed one, e.g. 12 against
                        // an installed 12, counts as no new version; only 13 or higher shows the
                        // dialog.
                        if (version != null && version.versionCode > installedVersionCode()) {
                            showUpdate(version);
                        } else {
                            noVersion();
                        }
                    }
                });
    }

    private void showUpdate(final Version version) {
        // A finishing activity cannot host the dialog, so this returns without calling either
        // listener method.
        if (activity.isFinishing()) return;
        // A null versionName is shown as an empty string inside the formatted message.
        String name = version.versionName == null ? "" : version.versionName;
        new MsgDialog.Builder(activity)
                .setTitle(R.string.base_tips)
                .setMessage(activity.getString(R.string.base_new_version, name))
                .setPositiveButton(R.string.base_ensure, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // A null or empty url opens nothing, but onNext is still called.
                        if (!TextUtils.isEmpty(version.url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
                        }
                        next();
                    }
                })
                .setNegativeButton(R.string.base_no, new MsgDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        next();
                    }
                })
                .create().setCancelable(false).show();
    }

    /**
     * PackageInfo.versionCode is deprecated from API 28 in favour of getLongVersionCode; the int
     * is kept for comparison with the server's int field.
     */
    @SuppressWarnings("deprecation")
    private int installedVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Wraps onNext so that a listener exception is only logged and never propagates into the Rx
     * callback or the click handler that called it.
     */
    private void next() {
        try {
            listener.onNext();
        } catch (Exception e) {
            LogUtil.e(TAG, "onNext: " + e);
        }
    }

    /**
     * The same guard as next, for onNoVersion.
     */
    private void noVersion() {
        try {
            listener.onNoVersion();
        } catch (Exception e) {
            LogUtil.e(TAG, "onNoVersion: " + e);
        }
    }

    interface UpdateService {
        @GET
        Observable<EmResult<Version>> check(@Url String url);
    }

    /**
     * data of the check reply
     */
    static class Version {
        /**
         * Compared with the installed versionCode; it must be strictly greater for the update to
         * be offered.
         */
        int versionCode;
        String versionName;
        String url;
    }

    /**
     * Both methods may throw; UpdateHelper catches and logs anything they throw.
     */
    public interface OnNextListener {
        /**
         * 继续下一步 (a newer version was offered, or the check failed)
         */
        void onNext() throws Exception;

        /**
         * 没有新版本
         */
        void onNoVersion() throws Exception;
    }
}
