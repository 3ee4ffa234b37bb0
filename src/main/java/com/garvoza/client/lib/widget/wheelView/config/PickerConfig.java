package com.garvoza.client.lib.widget.wheelView.config;

/**
 * 滚轮样式
 */
public class PickerConfig {
    /**
     * 文字大小(sp)
     */
    public int mWheelTVSize = 14;
}
