package com.garvoza.client.base.behavior;

/**
 * 支付结果: results that reach the host activity's onActivityResult.
 */
public interface PayBehavior {
    void handleUnionPayResult(String payResult);

    void handleBestPayResult(String result);
}
