/*
 * Reads the resultStatus, result and memo entries of a raw payment result map; a null map leaves
 * all three fields null.
 */
package com.garvoza.client.lib.pay;

import java.util.Map;

/**
 * 支付宝支付结果（resultStatus、result、memo）
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A key missing from the map gives null for that field.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
