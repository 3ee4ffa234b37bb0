/*
 * Connects ZCRunningActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view by id under the source root and casts it where a type is given. It
 * wraps each of the seven click targets in a DebouncingOnClickListener that calls the matching
 * activity method. References to those clickable views are kept so that unbind can detach their
 * listeners. unbind can run only once; it clears every bound field on the activity and every
 * stored view.
 */
package com.garvoza.client.zhuanche.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.zhuanche.R;

public class ZCRunningActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the binding as already released.
   */
  private ZCRunningActivity target;

  /**
   * The seven view fields, named as they stand, are kept only so that unbind can remove their
   * listeners.
   */
  private View view1061;

  private View view4ee;

  private View view4f0;

  private View view4f1;

  private View view4f2;

  private View view4f3;

  private View view4f4;

  public ZCRunningActivity_ViewBinding(ZCRunningActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ZCRunningActivity_ViewBinding(final ZCRunningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing from the layout, so a layout
    // that drops an id stops binding at once.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_running, "field 'rootView'");
    target.driverContainer = Utils.findRequiredView(source, R.id.driver_container, "field 'driverContainer'");
    target.driverHead = Utils.findRequiredViewAsType(source, R.id.driver_head, "field 'driverHead'", CircleImageView.class);
    target.tvDriverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'tvDriverInfo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStart'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvTo'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.yuyueLayout = Utils.findRequiredViewAsType(source, R.id.yuyue_layout, "field 'yuyueLayout'", RelativeLayout.class);
    // toolbar_more is both stored as the field more and wired to topMore, and the description
    // string names both for the error message.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    view1061 = view;
    // The debouncing listener ignores taps that come in quick succession, so a double tap does not
    // call topMore twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'carInfo'", TextView.class);
    target.run_layout = Utils.findRequiredViewAsType(source, R.id.run_layout, "field 'run_layout'", LinearLayout.class);
    target.run_time = Utils.findRequiredViewAsType(source, R.id.run_time, "field 'run_time'", TextView.class);
    target.run_money = Utils.findRequiredViewAsType(source, R.id.run_money, "field 'run_money'", TextView.class);
    target.run_mileage = Utils.findRequiredViewAsType(source, R.id.run_mileage, "field 'run_mileage'", TextView.class);
    // Views bound only for clicks, such as driver_phone and the kj buttons, have no activity
    // field; only the stored view reference remains.
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    view4ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn1, "method 'kj_btn1'");
    view4f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn2, "method 'kj_btn2'");
    view4f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn3, "method 'kj_btn3'");
    view4f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn4, "method 'kj_btn4'");
    view4f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn5, "method 'kj_btn5'");
    view4f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn5();
      }
    });
  }

  @Override
  public void unbind() {
    ZCRunningActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references; any later use of them in the
    // activity finds null.
    target.toolbar = null;
    target.rootView = null;
    target.driverContainer = null;
    target.driverHead = null;
    target.tvDriverInfo = null;
    target.tvTime = null;
    target.tvStart = null;
    target.tvTo = null;
    target.tvType = null;
    target.mMapView = null;
    target.yuyueLayout = null;
    target.more = null;
    target.carInfo = null;
    target.run_layout = null;
    target.run_time = null;
    target.run_money = null;
    target.run_mileage = null;

    // Each listener is removed before its stored view is dropped, so the views no longer hold the
    // listeners that reference target.
    view1061.setOnClickListener(null);
    view1061 = null;
    view4ee.setOnClickListener(null);
    view4ee = null;
    view4f0.setOnClickListener(null);
    view4f0 = null;
    view4f1.setOnClickListener(null);
    view4f1 = null;
    view4f2.setOnClickListener(null);
    view4f2 = null;
    view4f3.setOnClickListener(null);
    view4f3 = null;
    view4f4.setOnClickListener(null);
    view4f4 = null;
  }
}
