/*
 * Wires a SetUpActivity to its layout. The constructor looks up five views and stores them in the
 * activity's fields, then attaches a click listener to twelve more views, each forwarding to one
 * activity method. Every clicked view is also kept in a private field so that unbind can detach
 * its listener later. The binding holds the activity until unbind clears its view fields and all
 * twelve listeners, and unbind may run only once per instance.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.switchButton.SwitchButton;
import com.garvoza.client.personal.R;

public class SetUpActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields and methods this binding drives. It is set to null by unbind, and that
   * null is how a second unbind is detected.
   */
  private SetUpActivity target;
  /**
   * This field and the eleven below each hold one view whose click listener this binding
   * installed, so unbind can remove it. All twelve are set by the constructor and nulled by
   * unbind.
   */
  private View viewBtnLoginOut;
  private View viewInvite;
  private View viewSetAgreement;
  private View viewSetPrivacy;
  private View viewSetPrice;
  private View viewPLanguage;
  private View viewTvUpdate;
  private View viewAboutUs;
  private View viewSuggestion;
  private View viewPs;
  private View viewTvHotLine;
  private View viewTvHotCpy;

  /**
   * Looks up views in the activity window's decor view, so the activity's content view must
   * already be set or the required lookups below fail.
   */
  public SetUpActivity_ViewBinding(SetUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent from source. The AsType variant also fails if the view is not of the given class, so
    // a layout change that drops or retypes one of these views fails at bind time rather than at
    // first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCpy = Utils.findRequiredViewAsType(source, R.id.tv_cpy, "field 'tvCpy'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_set_up, "field 'rootView'");
    target.listenPushSwitch = Utils.findRequiredViewAsType(source, R.id.listen_push, "field 'listenPushSwitch'", SwitchButton.class);
    // One local is reused for each click view in turn, and its value is copied to the matching
    // field before the listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login_out, "method 'loginOut'");
    viewBtnLoginOut = view;
    // DebouncingOnClickListener drops further clicks that arrive before the re-enable it posts to
    // the main thread has run, so a rapid double tap reaches loginOut once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite, "method 'inviteFriend'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_agreement, "method 'toAgreement'");
    viewSetAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_privacy, "method 'toPrivacy'");
    viewSetPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_price, "method 'toPrice'");
    viewSetPrice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.p_language, "method 'toLanguage'");
    viewPLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'checkUpdate'");
    viewTvUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion, "method 'toSuggestion'");
    viewSuggestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSuggestion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ps, "method 'toPs'");
    viewPs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPs();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_line, "method 'callPhone'");
    viewTvHotLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    // Last of the twelve click bindings. Each follows the same find, store and listen steps, so a
    // new handler needs a matching field here and a matching reset in unbind.
    view = Utils.findRequiredView(source, R.id.tv_hot_cpy, "method 'clkCpy'");
    viewTvHotCpy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clkCpy();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is read and nulled before anything else, so a second call throws instead of touching
    // views that were already cleared.
    SetUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so the activity holds no views from this layout after
    // unbinding.
    target.toolbar = null;
    target.tvPhone = null;
    target.tvCpy = null;
    target.rootView = null;
    target.listenPushSwitch = null;

    // Each listener is removed before its view reference is dropped, because the anonymous
    // listener captures the activity and the view could outlive this binding.
    viewBtnLoginOut.setOnClickListener(null);
    viewBtnLoginOut = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewSetAgreement.setOnClickListener(null);
    viewSetAgreement = null;
    viewSetPrivacy.setOnClickListener(null);
    viewSetPrivacy = null;
    viewSetPrice.setOnClickListener(null);
    viewSetPrice = null;
    viewPLanguage.setOnClickListener(null);
    viewPLanguage = null;
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewSuggestion.setOnClickListener(null);
    viewSuggestion = null;
    viewPs.setOnClickListener(null);
    viewPs = null;
    viewTvHotLine.setOnClickListener(null);
    viewTvHotLine = null;
    viewTvHotCpy.setOnClickListener(null);
    viewTvHotCpy = null;
  }
}
