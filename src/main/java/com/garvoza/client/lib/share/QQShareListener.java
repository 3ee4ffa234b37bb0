/*
 * Passed by Sharer to its QQ and Qzone share calls, and accepted by onActivityQQResult, which hand
 * share outcomes to it.
 */
package com.garvoza.client.lib.share;

import com.tencent.tauth.IUiListener;

/**
 * QQ分享回调：调用方实现 onComplete / onError，取消不做处理
 */
public abstract class QQShareListener implements IUiListener {

    @Override
    public void onCancel() {
    }
}
