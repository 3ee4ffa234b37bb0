/*
 * Writes the view with id fl_root into SplashActivity.rootView and clears it again on unbind,
 * which may run only once.
 */
package com.garvoza.client.base.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

/**
 * Binds the splash page's root view, the anchor of its permission snackbars.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no type check; a missing id throws.
    target.rootView = Utils.findRequiredView(source, R.id.fl_root, "field 'rootView'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.rootView = null;
  }
}
