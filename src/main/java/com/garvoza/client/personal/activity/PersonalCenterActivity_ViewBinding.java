/*
 * Binds the personal-centre activity's layout views to its fields and routes taps on ten views to
 * the matching activity methods. The constructor looks each id up under one root view and throws
 * if a required view is missing. It keeps every clicked view in its own field so that unbind can
 * detach all the listeners later. unbind must run exactly once and releases both the field
 * references and the listeners.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private PersonalCenterActivity target;

  /**
   * Each of these ten fields holds one view that got a click listener, only so unbind can remove
   * that listener again.
   */
  private View view6a2;

  private View view6eb;

  private View view6e7;

  private View view6bb;

  private View view6af;

  private View view6c1;

  private View view6c7;

  private View view6df;

  private View view6d6;

  private View view6d5;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity window.
   */
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is absent
    // or the view has another type, so layout and field types must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.personalLv = Utils.findRequiredViewAsType(source, R.id.personal_lv, "field 'personalLv'", ImageView.class);
    // personal_head is both a bound field and a click target, so it is found once and cast
    // separately; the quoted text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.personal_head, "field 'personalHead' and method 'toPersonalData'");
    target.personalHead = Utils.castView(view, R.id.personal_head, "field 'personalHead'", ImageView.class);
    view6d5 = view;
    // The debouncing listener swallows a click that arrives while an earlier click is still being
    // handled, so a quick double tap opens the personal data screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPersonalData();
      }
    });
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.personalBalance = Utils.findRequiredViewAsType(source, R.id.personal_balance, "field 'personalBalance'", TextView.class);
    target.personalCoupon = Utils.findRequiredViewAsType(source, R.id.personal_coupon, "field 'personalCoupon'", TextView.class);
    target.personalNumber = Utils.findRequiredViewAsType(source, R.id.personal_number, "field 'personalNumber'", TextView.class);
    target.personalMileage = Utils.findRequiredViewAsType(source, R.id.personal_mileage, "field 'personalMileage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.p_collect, "field 'viewCollect' and method 'toCollect'");
    target.viewCollect = view;
    view6d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCollect();
      }
    });
    // From here on the views are only click targets; no activity field receives them, and they are
    // reachable only through the view fields of this class.
    view = Utils.findRequiredView(source, R.id.p_order, "method 'toOrder'");
    view6a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_settings, "method 'toSetUp'");
    view6eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_account, "method 'toAccount'");
    view6e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_coupon, "method 'toCoupon'");
    view6bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_recharge, "method 'toRecharge'");
    view6c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_message, "method 'toMessage'");
    view6c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_newhuodong, "method 'toNewhuodong'");
    view6df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNewhuodong();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_invoice, "method 'toInvoice'");
    view6af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInvoice();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second unbind call fails here instead of dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be released even if the activity object
    // outlives its layout.
    target.toolbar = null;
    target.personalLv = null;
    target.personalHead = null;
    target.personalName = null;
    target.personalBalance = null;
    target.personalCoupon = null;
    target.personalNumber = null;
    target.personalMileage = null;
    target.viewCollect = null;

    // The anonymous listeners hold the activity, so each one is detached before its view reference
    // is dropped.
    view6d5.setOnClickListener(null);
    view6d5 = null;
    view6d6.setOnClickListener(null);
    view6d6 = null;
    view6a2.setOnClickListener(null);
    view6a2 = null;
    view6eb.setOnClickListener(null);
    view6eb = null;
    view6e7.setOnClickListener(null);
    view6e7 = null;
    view6bb.setOnClickListener(null);
    view6bb = null;
    view6c7.setOnClickListener(null);
    view6c7 = null;
    view6c1.setOnClickListener(null);
    view6c1 = null;
    view6df.setOnClickListener(null);
    view6df = null;
    view6af.setOnClickListener(null);
    view6af = null;
  }
}
