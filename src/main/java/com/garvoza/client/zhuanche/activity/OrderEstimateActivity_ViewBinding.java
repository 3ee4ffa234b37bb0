/*
 * Connects the rating activity's nine view fields to their layout views and wires taps on the
 * collect and upload_review views to collectDriver and uploadReview. The two clicked views are
 * kept so unbind can detach their listeners as well as clearing every field. unbind may run only
 * once per binding.
 */
package com.garvoza.client.zhuanche.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.RatingBar;
import com.garvoza.client.zhuanche.R;

public class OrderEstimateActivity_ViewBinding implements Unbinder {
  private OrderEstimateActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View collectView;

  /**
   * Same for the upload button, which has no field on the activity.
   */
  private View uploadReviewView;

  public OrderEstimateActivity_ViewBinding(OrderEstimateActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OrderEstimateActivity_ViewBinding(final OrderEstimateActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from the layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'tvReview'", TextView.class);
    target.driverPhoto = Utils.findRequiredViewAsType(source, R.id.driver_photo, "field 'driverPhoto'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.driverInfo = Utils.findRequiredViewAsType(source, R.id.driver_info, "field 'driverInfo'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'carNumber'", TextView.class);
    // The collect view is both a field and a click target, so it is found once as a plain View and
    // then cast for the field.
    view = Utils.findRequiredView(source, R.id.collect, "field 'collect' and method 'collectDriver'");
    target.collect = Utils.castView(view, R.id.collect, "field 'collect'", Button.class);
    collectView = view;
    // The debouncing listener filters rapid repeat taps, so a double tap does not collect the same
    // driver twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectDriver();
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_review, "field 'editText'", EditText.class);
    // The upload view is looked up only for its click handler; nothing is assigned on the
    // activity.
    view = Utils.findRequiredView(source, R.id.upload_review, "method 'uploadReview'");
    uploadReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadReview();
      }
    });
  }

  @Override
  public void unbind() {
    OrderEstimateActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ratingBar = null;
    target.tvReview = null;
    target.driverPhoto = null;
    target.tvName = null;
    target.driverInfo = null;
    target.carNumber = null;
    target.collect = null;
    target.editText = null;

    // Detaching the listeners drops the views' references to the activity; these views must be
    // non-null here, since they were set in the constructor.
    collectView.setOnClickListener(null);
    collectView = null;
    uploadReviewView.setOnClickListener(null);
    uploadReviewView = null;
  }
}
