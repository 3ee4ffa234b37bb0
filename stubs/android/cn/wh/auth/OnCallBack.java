// Stand-in for the one-tap identity service SDK (cn.wh.auth): the callback that receives the result.
package cn.wh.auth;

import cn.wh.auth.bean.Result;

public interface OnCallBack {
    void onResult(Result result);
}
