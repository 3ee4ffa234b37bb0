/*
 * Ties CaptureActivity's view fields to views found under a root view, and unbind later sets them
 * back to null so the activity no longer holds them.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

/**
 * Binds CaptureActivity's toolbar and preview area. findRequiredViewAsType throws if either view
 * is missing from the layout or has another type.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // The decor view is the window's root, so the layout must already be set when this runs, or
    // the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'previewView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CaptureActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.previewView = null;
  }
}
