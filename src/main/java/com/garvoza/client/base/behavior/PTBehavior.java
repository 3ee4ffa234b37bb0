/*
 * Single void call with no arguments; the implementer supplies the whole selection flow.
 */
package com.garvoza.client.base.behavior;

/**
 * 跑腿: 选择起点
 */
public interface PTBehavior {
    void choiceStartSite();
}
