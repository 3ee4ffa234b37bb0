/*
 * Connects CityNameZxActivity's list and search fields to views, and routes btn_cancel clicks to
 * cancel.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class CityNameZxActivity_ViewBinding implements Unbinder {
  private CityNameZxActivity target;

  private View view566;

  public CityNameZxActivity_ViewBinding(CityNameZxActivity target) {
    // With no source given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CityNameZxActivity_ViewBinding(final CityNameZxActivity target, View source) {
    this.target = target;

    View view;
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
      // view566 keeps the cancel button so unbind can remove its listener;
      // DebouncingOnClickListener ignores clicks that arrive in rapid succession.
      view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
      view566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CityNameZxActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCity = null;
    target.etSearch = null;

    // Removing the listener drops the button's reference to the target activity.
    view566.setOnClickListener(null);
    view566 = null;
  }
}
