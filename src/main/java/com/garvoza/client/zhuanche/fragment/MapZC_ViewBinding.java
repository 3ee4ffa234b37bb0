/*
 * Binds MapZC's views by id from the inflated layout and sends clicks on eight views to its
 * handler methods through ButterKnife's debouncing listener. The constructor fills the fragment's
 * fields and keeps each clickable view. unbind nulls those fields and detaches the listeners, and
 * it may run only once for each binding.
 */
package com.garvoza.client.zhuanche.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.zhuanche.R;

public class MapZC_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where null marks the binding as released.
   */
  private MapZC target;

  /**
   * Kept only so that unbind can remove their click listeners.
   */
  private View timeRowView;
  private View toStartView;
  private View toEndView;
  private View locationView;
  private View moreView;
  private View outCollectView;
  private View endCollectView;
  private View ensureView;

  public MapZC_ViewBinding(final MapZC target, View source) {
    this.target = target;

    // A required lookup throws if the layout lacks the id or holds a view of another type, and the
    // message names the field.
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_out_set_place, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvEnd'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
    View view;
    // rl_time serves both as the viewTime field and as the time-picker trigger.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'viewTime' and method 'choiceTime'");
    target.viewTime = view;
    timeRowView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // released, so a double tap does not run choiceTime twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceTime();
      }
    });
    target.viewNo = Utils.findRequiredView(source, R.id.rl_no, "field 'viewNo'");
    target.imvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'imvNo'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.to_start, "method 'choiceStart'");
    toStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_end, "method 'choiceEnd'");
    toEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.imv_location, "method 'location'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_more, "method 'showMore'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_out_set_place, "method 'toOutCollect'");
    outCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toOutCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect_to_place, "method 'toEndCollect'");
    endCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toEndCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure, "method 'toZhuanChe'");
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toZhuanChe();
      }
    });
  }

  @Override
  public void unbind() {
    MapZC target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these view references keeps the fragment from holding views after they are
    // released.
    target.tvStart = null;
    target.tvEnd = null;
    target.mTabLayout = null;
    target.etNo = null;
    target.viewTime = null;
    target.viewNo = null;
    target.imvNo = null;
    target.tvTime = null;

    // Removing each listener breaks the view's hold on the fragment, which every anonymous click
    // listener captures as target.
    timeRowView.setOnClickListener(null);
    timeRowView = null;
    toStartView.setOnClickListener(null);
    toStartView = null;
    toEndView.setOnClickListener(null);
    toEndView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    outCollectView.setOnClickListener(null);
    outCollectView = null;
    endCollectView.setOnClickListener(null);
    endCollectView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
  }
}
