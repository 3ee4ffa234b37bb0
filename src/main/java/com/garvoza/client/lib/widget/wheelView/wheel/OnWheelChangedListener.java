/*
 * Callback that WheelView calls with the previous and the new current index.
 */
package com.garvoza.client.lib.widget.wheelView.wheel;

/**
 * 滚轮当前项变化的回调
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
