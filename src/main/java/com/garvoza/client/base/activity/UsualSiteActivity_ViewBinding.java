/*
 * Binds UsualSiteActivity's toolbar, status view and list by id, and wires btn_add to toAdd
 * through a debounced listener. view7f0b0001 keeps that button so unbind can remove its listener.
 * unbind clears all of it once and throws if called again.
 */
package com.garvoza.client.base.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.MultiStateView;

public class UsualSiteActivity_ViewBinding implements Unbinder {
  private UsualSiteActivity target;

  private View view7f0b0001;

  /**
   * Takes the decor view as the source, so the content view must already be set.
   */
  public UsualSiteActivity_ViewBinding(UsualSiteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UsualSiteActivity_ViewBinding(final UsualSiteActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    // Each lookup throws if its id is missing or the view has another type.
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'toAdd'");
    view7f0b0001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAdd();
      }
    });
  }

  @Override
  public void unbind() {
    UsualSiteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.stateView = null;
    target.rvView = null;

    // Detaching the listener drops the button's reference to the activity held by the anonymous
    // listener.
    view7f0b0001.setOnClickListener(null);
    view7f0b0001 = null;
  }
}
