/*
 * Looks up the home map views in a source view, by default the activity's decor view, and writes
 * them into MapActivity's fields; a missing required id throws. Three views also get debounced
 * click listeners that call toMessage, toPerson and toEventCenter. Those three views are kept here
 * so unbind can detach their listeners. unbind empties every field once and refuses a second call.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.base.R;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MarqueeTextView;
import com.garvoza.client.lib.widget.MultiStateView;

/**
 * Binds the home map's views and routes the notice banner, person and scan buttons to their
 * methods.
 */
public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  /**
   * Held only so unbind can remove their listeners after the activity's fields are cleared.
   */
  private View marqueeTextViewView;
  private View btnPersonView;
  private View btnEventCenterView;

  /**
   * Uses the decor view, so it only works after the content view has been set.
   */
  public MapActivity_ViewBinding(MapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.centerPointer = Utils.findRequiredViewAsType(source, R.id.pointer, "field 'centerPointer'", ImageView.class);
    target.topTab = Utils.findRequiredViewAsType(source, R.id.top_tab_layout, "field 'topTab'", TabLayout.class);
    target.driverNumber = Utils.findRequiredViewAsType(source, R.id.driver_number, "field 'driverNumber'", TextView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    // Both a field and a click target, so it is looked up as a View and then cast.
    view = Utils.findRequiredView(source, R.id.marquee_text_view, "field 'marqueeTextView' and method 'toMessage'");
    target.marqueeTextView = Utils.castView(view, R.id.marquee_text_view, "field 'marqueeTextView'", MarqueeTextView.class);
    marqueeTextViewView = view;
    // Butterknife's debouncing drops a click on any debounced view until the main thread has
    // handled the previous one, so a fast double tap calls toMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage();
      }
    });
    target.serviceTip = Utils.findRequiredViewAsType(source, R.id.service_tip, "field 'serviceTip'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", MultiStateView.class);
    // Bound as a plain View, so no type check is made.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    view = Utils.findRequiredView(source, R.id.btn_person, "method 'toPerson'");
    btnPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_event_center, "method 'toEventCenter'");
    btnEventCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEventCenter();
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.mMapView = null;
    target.centerPointer = null;
    target.topTab = null;
    target.driverNumber = null;
    target.tvAppName = null;
    target.marqueeTextView = null;
    target.serviceTip = null;
    target.driverInfo = null;
    target.rootView = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listeners.
    marqueeTextViewView.setOnClickListener(null);
    marqueeTextViewView = null;
    btnPersonView.setOnClickListener(null);
    btnPersonView = null;
    btnEventCenterView.setOnClickListener(null);
    btnEventCenterView = null;
  }
}
