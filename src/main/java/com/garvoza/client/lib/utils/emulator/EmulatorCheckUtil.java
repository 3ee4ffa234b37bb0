package com.garvoza.client.lib.utils.emulator;

import android.text.TextUtils;

/**
 * 模拟器检测: reads the build properties through CommandUtil and looks for the names that the
 * common emulators put there.
 */
public class EmulatorCheckUtil {

    private static final String[] PROPERTIES = {"ro.hardware", "ro.product.model", "ro.product.manufacturer",
            "ro.product.board", "ro.board.platform", "ro.build.flavor", "ro.product.device"};

    private static final String[] EMULATOR_NAMES = {"goldfish", "ranchu", "vbox", "ttvm", "nox", "genymotion",
            "google_sdk", "sdk_gphone", "emulator", "android sdk built for", "droid4x", "bluestacks"};

    private EmulatorCheckUtil() {
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();
    }

    /**
     * @return true if one of the properties names an emulator
     */
    public boolean readSysProperty() {
        for (String property : PROPERTIES) {
            String value = CommandUtil.getSingleInstance().getProperty(property);
            if (TextUtils.isEmpty(value)) continue;
            value = value.toLowerCase();
            for (String name : EMULATOR_NAMES) {
                if (value.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
