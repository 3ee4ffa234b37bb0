// Stand-in for the one-tap identity service SDK (cn.wh.auth): the identity app cannot be reached
// here, so every request is answered, on the main thread, with a "not available" result.
package cn.wh.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.wh.auth.bean.Result;
import cn.wh.auth.bean.WParams;

public class WAuthService {
    /** Result code reported when the identity service is not available. */
    public static final String CODE_NOT_AVAILABLE = "E_NOT_AVAILABLE";

    private final WParams params;

    public WAuthService(Context context, WParams params) {
        this.params = params;
    }

    public void getAuthResult(final OnCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onResult(new Result(CODE_NOT_AVAILABLE,
                        "网证服务不可用 (bizSeq " + params.getBizSeq() + ")", null));
            }
        });
    }
}
