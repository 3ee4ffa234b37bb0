package com.garvoza.client.lib.utils.emulator;

/**
 * 回调方法
 */

public interface EmulatorCheckCallback {
    /**
     * 发现模拟器
     *
     * @param emulatorName 模拟器名字
     */
    void findEmulator(String emulatorName);
}
