/*
 * Binds the MapZX layout's views into the target's fields and wires taps on some of them to the
 * target's methods. The constructor looks up each view by id inside source and casts it where the
 * field has a specific widget type. Each tappable view gets a DebouncingOnClickListener that calls
 * one no-argument method on the target, and the view is also kept in a private field of this
 * class. unbind then uses those fields to detach every listener and nulls the target's view
 * fields. unbind may run only once per binding; a second call throws.
 */
package com.garvoza.client.zhuanxian.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

public class MapZX_ViewBinding implements Unbinder {
  /**
   * The bound object, kept until unbind; null means the bindings were already cleared, which
   * unbind checks first.
   */
  private MapZX target;

  /**
   * The private View fields hold only views that got a click listener, so unbind can remove those
   * listeners later; views bound only to a target field are not kept here.
   */
  private View view2131689945;

  private View view2131689947;

  private View view2131690323;

  private View view2131690303;

  private View view2131690318;

  private View view2131690317;

  private View view2131690333;

  private View view2131690336;

  private View view2131690254;

  private View view2131690259;

  private View view2131689784;

  private View view2131689785;

  private View viewRlTime;

  /**
   * Every id looked up here must exist in source, or findRequiredView throws; the quoted
   * description names the field or method and ends up in that error message.
   */
  public MapZX_ViewBinding(final MapZX target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a listener, so
    // the lookup runs once per id.
    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_type, "field 'mTabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.start_place, "field 'tvStartPlace' and method 'chooseStart'");
    // castView fails if the found view is not a TextView, so a layout change to another widget
    // type breaks binding here rather than later.
    target.tvStartPlace = Utils.castView(view, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    view2131689945 = view;
    // The debouncing listener drops rapid repeated taps, so chooseStart is not fired twice by a
    // double tap; the anonymous class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_place, "field 'tvEndPlace' and method 'chooseEnd'");
    target.tvEndPlace = Utils.castView(view, R.id.end_place, "field 'tvEndPlace'", TextView.class);
    view2131689947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_car_number, "field 'viewCarNumber' and method 'chooseNum'");
    // Stored as a plain View with no cast because the target field is untyped; only its click
    // matters.
    target.viewCarNumber = view;
    view2131690323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ji, "field 'viewJi' and method 'jiHuo'");
    target.viewJi = view;
    view2131690303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiHuo();
      }
    });
    target.imvNum = Utils.findRequiredViewAsType(source, R.id.num_imv, "field 'imvNum'", ImageView.class);
    target.tvNumType = Utils.findRequiredViewAsType(source, R.id.use_number_type, "field 'tvNumType'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'viewChange' and method 'startEndChange'");
    target.viewChange = view;
    view2131690318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEndChange();
      }
    });
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'tvTotalNumber'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    view2131690317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCoupon();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.tvToName = Utils.findRequiredViewAsType(source, R.id.user_to_name, "field 'tvToName'", TextView.class);
    target.tvToPhone = Utils.findRequiredViewAsType(source, R.id.user_to_phone, "field 'tvToPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'createOrder'");
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    view2131690333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
    // relineChkBox is bound as a plain View with no listener, unlike relineChk below, which is the
    // CheckBox whose taps are handled.
    target.relineChkBox = Utils.findRequiredView(source, R.id.reline_chk_box, "field 'relineChkBox'");
    view = Utils.findRequiredView(source, R.id.reline_time_box, "field 'relineTimeBox' and method 'choiceRelineTime'");
    target.relineTimeBox = view;
    view2131690336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceRelineTime();
      }
    });
    // A click listener rather than a checked-change listener, so changeReline runs only on user
    // taps, not when the box is checked from code.
    view = Utils.findRequiredView(source, R.id.reline_chk, "field 'relineChk' and method 'changeReline'");
    target.relineChk = Utils.castView(view, R.id.reline_chk, "field 'relineChk'", CheckBox.class);
    view2131690254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeReline();
      }
    });
    target.relineTvTime = Utils.findRequiredViewAsType(source, R.id.time_reline_tv, "field 'relineTvTime'", TextView.class);
    target.relineMoneyBox = Utils.findRequiredView(source, R.id.l_money_reline_box, "field 'relineMoneyBox'");
    target.totalMoneyReline = Utils.findRequiredViewAsType(source, R.id.total_money_reline, "field 'totalMoneyReline'", TextView.class);
    // From here on the views bind only a method and no target field, so the reference stored in
    // this class is the only one kept for unbind.
    view = Utils.findRequiredView(source, R.id.imv_phone, "method 'toContacts'");
    view2131690259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
    view2131689784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    view2131689785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeeDetail();
      }
    });
    // Same role as the numbered view fields: kept only to detach the choiceTime listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    viewRlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the fields below still be cleared after this.target is set to null.
    MapZX target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the target's view fields stops it from holding views of a layout that is being torn
    // down.
    target.mTabLayout = null;
    target.tvStartPlace = null;
    target.tvEndPlace = null;
    target.viewCarNumber = null;
    target.viewJi = null;
    target.imvNum = null;
    target.tvNumType = null;
    target.tvUserPhone = null;
    target.tvUserName = null;
    target.viewChange = null;
    target.tvTotalNumber = null;
    target.tvRemark = null;
    target.tvTime = null;
    target.priceState = null;
    target.tvCoupon = null;
    target.totalMoney = null;
    target.tvToName = null;
    target.tvToPhone = null;
    target.btnEnsure = null;
    target.relineChkBox = null;
    target.relineTimeBox = null;
    target.relineChk = null;
    target.relineTvTime = null;
    target.relineMoneyBox = null;
    target.totalMoneyReline = null;

    // Removing each listener breaks the reference from the view back to target held by the
    // anonymous listener classes; every stored view is non-null here because the constructor
    // throws on any missing id.
    view2131689945.setOnClickListener(null);
    view2131689945 = null;
    view2131689947.setOnClickListener(null);
    view2131689947 = null;
    view2131690323.setOnClickListener(null);
    view2131690323 = null;
    view2131690303.setOnClickListener(null);
    view2131690303 = null;
    view2131690318.setOnClickListener(null);
    view2131690318 = null;
    view2131690317.setOnClickListener(null);
    view2131690317 = null;
    view2131690333.setOnClickListener(null);
    view2131690333 = null;
    view2131690336.setOnClickListener(null);
    view2131690336 = null;
    view2131690254.setOnClickListener(null);
    view2131690254 = null;
    view2131690259.setOnClickListener(null);
    view2131690259 = null;
    view2131689784.setOnClickListener(null);
    view2131689784 = null;
    view2131689785.setOnClickListener(null);
    view2131689785 = null;
    viewRlTime.setOnClickListener(null);
    viewRlTime = null;
  }
}
