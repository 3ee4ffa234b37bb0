package com.garvoza.client.lib.rxmvp;

import rx.Observer;

/**
 * An Observer whose onCompleted does nothing.
 */
public abstract class EObserver<T> implements Observer<T> {

    @Override
    public void onCompleted() {
    }
}
