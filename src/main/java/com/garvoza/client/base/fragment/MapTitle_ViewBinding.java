/*
 * Butter Knife binding for MapTitle: the constructor finds the web view and progress bar in the
 * given root and assigns them to the fragment's fields, throwing if either is missing or has
 * another type. unbind nulls them and may be called only once.
 */
package com.garvoza.client.base.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class MapTitle_ViewBinding implements Unbinder {
  private MapTitle target;

  public MapTitle_ViewBinding(MapTitle target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    MapTitle target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;
  }
}
