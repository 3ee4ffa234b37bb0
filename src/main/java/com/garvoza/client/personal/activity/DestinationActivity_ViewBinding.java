package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

/**
 * Binds DestinationActivity's views and the click on the current-place row.
 */
public class DestinationActivity_ViewBinding implements Unbinder {
  private DestinationActivity target;
  private View viewDesCurrent;

  public DestinationActivity_ViewBinding(DestinationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DestinationActivity_ViewBinding(final DestinationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.des_city, "field 'tvCity'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.des_search, "field 'etSearch'", EditText.class);
    target.tvCurrentName = Utils.findRequiredViewAsType(source, R.id.des_current_name, "field 'tvCurrentName'", TextView.class);
    target.tvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.des_current_address, "field 'tvCurrentAddress'", TextView.class);
    target.searching = Utils.findRequiredView(source, R.id.des_searching, "field 'searching'");
    target.rvSites = Utils.findRequiredViewAsType(source, R.id.des_sites, "field 'rvSites'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.des_current, "method 'choiceCurrent'");
    viewDesCurrent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCurrent();
      }
    });
  }

  @Override
  public void unbind() {
    DestinationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvCity = null;
    target.etSearch = null;
    target.tvCurrentName = null;
    target.tvCurrentAddress = null;
    target.searching = null;
    target.rvSites = null;

    viewDesCurrent.setOnClickListener(null);
    viewDesCurrent = null;
  }
}
