package com.garvoza.client.lib.rxmvp;

/**
 * mRxManager exists before setMV, so onStart can already add subscriptions.
 */
public abstract class BasePresenter<M, V> {

    protected M mModel;
    protected V mView;
    protected RxManager mRxManager = new RxManager();

    /**
     * Stores model and view, then calls onStart.
     */
    public void setMV(M model, V view) {
        this.mModel = model;
        this.mView = view;
        onStart();
    }

    public abstract void onStart();

    /**
     * Unsubscribes every request still running.
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
