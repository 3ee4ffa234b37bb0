/*
 * View contract whose one method shows a message string.
 */
package com.garvoza.client.lib.rxmvp;

public interface BaseView {
    void showMsg(String msg);
}
