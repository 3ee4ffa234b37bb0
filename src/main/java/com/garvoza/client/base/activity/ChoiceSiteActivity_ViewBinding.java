/*
 * Connects ChoiceSiteActivity's annotated fields and click methods to views in a layout. The
 * constructor looks up each view by id and assigns it, wiring cancel_search to cancel() and
 * tv_city to toCity(); unbind() reverses this. The one-argument constructor uses the activity's
 * decor view as the lookup root.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.base.view.AutoLinefeedLayout;
import com.garvoza.client.lib.mapapi.map.EMapView;
import com.garvoza.client.lib.widget.MultiStateView;

public class ChoiceSiteActivity_ViewBinding implements Unbinder {
  private ChoiceSiteActivity target;

  /**
   * Kept so that unbind can detach the click listeners after the activity's fields are cleared.
   */
  private View cancelSearchView;
  private View tvCityView;

  public ChoiceSiteActivity_ViewBinding(ChoiceSiteActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ChoiceSiteActivity_ViewBinding(final ChoiceSiteActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing or the view has the
    // wrong type.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", MultiStateView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", EMapView.class);
    target.rvView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvView'", RecyclerView.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'cancel'");
    target.cancelSearch = view;
    cancelSearchView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap calls
    // cancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCityName' and method 'toCity'");
    target.tvCityName = Utils.castView(view, R.id.tv_city, "field 'tvCityName'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCity();
      }
    });
    target.layNearFence = Utils.findRequiredViewAsType(source, R.id.lay_near_fence, "field 'layNearFence'", LinearLayout.class);
    target.nearFenceList = Utils.findRequiredViewAsType(source, R.id.near_fence_list, "field 'nearFenceList'", AutoLinefeedLayout.class);
  }

  @Override
  public void unbind() {
    ChoiceSiteActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateView = null;
    target.mMapView = null;
    target.rvView = null;
    target.mapContainer = null;
    target.cancelSearch = null;
    target.etSearch = null;
    target.tvCityName = null;
    target.layNearFence = null;
    target.nearFenceList = null;

    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
  }
}
