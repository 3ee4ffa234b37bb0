/*
 * Connects ZXRunActivity's view fields and click handlers to views found under a source view,
 * using ButterKnife's required-view lookups, which throw if an id is missing from the layout. Each
 * clickable view is also kept in its own field here so unbind can detach its listener. unbind
 * nulls every bound activity field and listener and may run only once.
 */
package com.garvoza.client.zhuanxian.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.zhuanxian.R;

public class ZXRunActivity_ViewBinding implements Unbinder {
  private ZXRunActivity target;

  private View view2732;

  private View view2845;

  private View view27a2;

  private View view2779;

  private View view2788;

  private View view2784;

  private View view2781;

  private View view2782;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set when this
   * runs.
   */
  public ZXRunActivity_ViewBinding(ZXRunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZXRunActivity_ViewBinding(final ZXRunActivity target, View source) {
    this.target = target;

    View view;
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
    // The toolbar's more view is stored on the activity and gets a debounced click listener that
    // calls topMore.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'more' and method 'topMore'");
    target.more = view;
    view2732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topMore();
      }
    });
    target.tvCarInfo = Utils.findRequiredViewAsType(source, R.id.car_info, "field 'tvCarInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.prepay_btn, "field 'prePayBtn' and method 'toPrepay'");
    // Looked up once as a plain view so the same lookup serves both the field and the listener;
    // castView then checks that it is a Button.
    target.prePayBtn = Utils.castView(view, R.id.prepay_btn, "field 'prePayBtn'", Button.class);
    view2845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrepay();
      }
    });
    target.peopleNum = Utils.findRequiredViewAsType(source, R.id.people_num, "field 'peopleNum'", TextView.class);
    // Views bound only to methods are not stored on the activity, only in this class's fields for
    // unbind.
    view = Utils.findRequiredView(source, R.id.driver_phone, "method 'callDriverPhone'");
    view27a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callDriverPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn1, "method 'kj_btn1'");
    view2779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn1();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn2, "method 'kj_btn2'");
    view2788 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn2();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn3, "method 'kj_btn3'");
    view2784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn3();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn4, "method 'kj_btn4'");
    view2781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn4();
      }
    });
    view = Utils.findRequiredView(source, R.id.kj_btn5, "method 'kj_btn5'");
    view2782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kj_btn5();
      }
    });
  }

  @Override
  public void unbind() {
    ZXRunActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.more = null;
    target.tvCarInfo = null;
    target.prePayBtn = null;
    target.peopleNum = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    view2732.setOnClickListener(null);
    view2732 = null;
    view2845.setOnClickListener(null);
    view2845 = null;
    view27a2.setOnClickListener(null);
    view27a2 = null;
    view2779.setOnClickListener(null);
    view2779 = null;
    view2788.setOnClickListener(null);
    view2788 = null;
    view2784.setOnClickListener(null);
    view2784 = null;
    view2781.setOnClickListener(null);
    view2781 = null;
    view2782.setOnClickListener(null);
    view2782 = null;
  }
}
