/*
 * Connects the order review screen's layout to its activity using Butter Knife. The constructor
 * looks up each required view by id under the source view, casts it and stores it in the matching
 * activity field. It also attaches a debounced click listener to the collect button, which calls
 * collectDriver. unbind reverses all of this exactly once: it nulls every field, detaches the
 * listener and drops the activity reference, and a second call throws.
 */
package com.garvoza.client.zhuanche.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;

public class OrderReviewActivity_ViewBinding implements Unbinder {
  private OrderReviewActivity target;

  /**
   * Holds the collect view so unbind can still detach its listener after the activity's own
   * collect field has been nulled.
   */
  private View view7f0c01bb;

  public OrderReviewActivity_ViewBinding(OrderReviewActivity target) {
    // Uses the window's decor view as the search root, so every id anywhere in the activity's
    // content can be found; the content view must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OrderReviewActivity_ViewBinding(final OrderReviewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driverRating'", RatingBar.class);
    target.myRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'myRating'", RatingBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.driver_no, "field 'tvNo'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvAllPay = Utils.findRequiredViewAsType(source, R.id.all_pay, "field 'tvAllPay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvStartPlace = Utils.findRequiredViewAsType(source, R.id.tv_start_place, "field 'tvStartPlace'", TextView.class);
    target.tvToPlace = Utils.findRequiredViewAsType(source, R.id.tv_to_place, "field 'tvToPlace'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Fetched as a plain View first so the same reference can be cast into the field and also
    // given the listener; the description names both uses so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'collectDriver'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", Button.class);
    view7f0c01bb = view;
    // Butter Knife's debouncing listener drops rapid repeat taps, so one double tap does not run
    // collectDriver twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectDriver();
      }
    });
  }

  @Override
  public void unbind() {
    OrderReviewActivity target = this.target;
    // Unbinding is one-shot; the nulled target is what marks a second call as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.driverRating = null;
    target.myRating = null;
    target.tvName = null;
    target.tvNo = null;
    target.driverPhoto = null;
    target.tvAllPay = null;
    target.tvTime = null;
    target.tvStartPlace = null;
    target.tvToPlace = null;
    target.tvContent = null;
    target.collect = null;

    // Goes through the saved view because target.collect was just cleared above.
    view7f0c01bb.setOnClickListener(null);
    view7f0c01bb = null;
  }
}
