/*
 * Binds ThePersonalDataActivity to its layout. It fills seven view fields by id and sends clicks
 * on six views to the matching activity methods, keeping each clicked view so unbind can detach
 * its listener. The head image is both a field and a click target, so one lookup serves both.
 * unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.CircleImageView;
import com.garvoza.client.personal.R;

public class ThePersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private ThePersonalDataActivity target;
  private View viewImvHead;
  private View viewPdTv1;
  private View viewPdTv2;
  private View viewPdTv3;
  private View viewPdTv4;
  private View viewBtnLoginOff;

  public ThePersonalDataActivity_ViewBinding(ThePersonalDataActivity target) {
    // Looks up views in the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ThePersonalDataActivity_ViewBinding(final ThePersonalDataActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The head view is found once, then castView checks that it is a CircleImageView. Either step
    // fails with the combined field-and-method description if the view is missing or of another
    // type.
    view = Utils.findRequiredView(source, R.id.imv_head, "field 'headImv' and method 'choicePic'");
    target.headImv = Utils.castView(view, R.id.imv_head, "field 'headImv'", CircleImageView.class);
    viewImvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choicePic();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.pd_name, "field 'tvName'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.pd_car_number, "field 'tvCarNumber'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.pd_contacts, "field 'tvContacts'", TextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.pd_destination, "field 'tvDestination'", TextView.class);
    // rootView is kept as a plain View because the activity only passes it to the permission
    // denial and rationale handlers.
    target.rootView = Utils.findRequiredView(source, R.id.activity_the_personal_data, "field 'rootView'");
    // The four rows pd_tv1 to pd_tv4 are click targets only; their text is shown in the separate
    // pd_ views bound above.
    view = Utils.findRequiredView(source, R.id.pd_tv1, "method 'toName'");
    viewPdTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toName();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv2, "method 'toCarNum'");
    viewPdTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCarNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv3, "method 'toContacts'");
    viewPdTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.pd_tv4, "method 'toDestination'");
    viewPdTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDestination();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_off, "method 'loginOff'");
    viewBtnLoginOff = view;
    // As with every listener here, repeat clicks are dropped until the debounce re-enables, so one
    // quick double tap opens one confirmation dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOff();
      }
    });
  }

  @Override
  public void unbind() {
    ThePersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.headImv = null;
    target.tvName = null;
    target.tvCarNumber = null;
    target.tvContacts = null;
    target.tvDestination = null;
    target.rootView = null;

    // Each listener is removed before its reference is dropped, since every anonymous listener
    // captures the activity.
    viewImvHead.setOnClickListener(null);
    viewImvHead = null;
    viewPdTv1.setOnClickListener(null);
    viewPdTv1 = null;
    viewPdTv2.setOnClickListener(null);
    viewPdTv2 = null;
    viewPdTv3.setOnClickListener(null);
    viewPdTv3 = null;
    viewPdTv4.setOnClickListener(null);
    viewPdTv4 = null;
    viewBtnLoginOff.setOnClickListener(null);
    viewBtnLoginOff = null;
  }
}
