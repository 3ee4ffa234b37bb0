/*
 * Subclasses supply a wheel's item count and item text. The adapter also carries a style config
 * and keeps a list of observers to run when the data changes. WheelView registers one observer
 * here. notifyDataInvalidatedEvent runs each observer so the wheel re-clamps its current item and
 * redraws.
 */
package com.garvoza.client.lib.widget.wheelView.adapters;

import android.content.Context;

import com.garvoza.client.lib.widget.wheelView.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字数据源
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    /**
     * Starts as a default config, so getConfig returns an object until setConfig is given another.
     */
    private PickerConfig config = new PickerConfig();
    private List<Runnable> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * 第 index 项的文字，越界为 null
     */
    public CharSequence getText(int index) {
        return getItemText(index);
    }

    public PickerConfig getConfig() {
        return config;
    }

    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    public void registerDataObserver(Runnable observer) {
        observers.add(observer);
    }

    public void unregisterDataObserver(Runnable observer) {
        observers.remove(observer);
    }

    /**
     * 数据已变，通知滚轮重画
     */
    public void notifyDataInvalidatedEvent() {
        // Loops over a copy, so an observer that unregisters during the call does not disturb the
        // loop.
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
