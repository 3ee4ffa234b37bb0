/*
 * Takes no arguments and returns nothing; the caller alone chooses when it fires.
 */
package com.garvoza.client.base.behavior;

/**
 * 宿主Activity的onRestart转给Fragment
 */
public interface ActivityProxy {
    void onRestart();
}
