/*
 * Connects ZhuanXianActivity's fields to the views in its layout and routes taps on fifteen of
 * those views to methods on the activity. The constructor looks up each view by id under a root
 * view, stores it on the activity, and attaches a debouncing click listener to each tappable view.
 * Each tappable view is also kept in a private field of this binding. unbind() later reverses
 * everything: it clears the activity's view fields and detaches every listener. The constructor
 * must run once before unbind(), and unbind() may run only once.
 */
package com.garvoza.client.zhuanxian.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

public class ZhuanXianActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() relies on a null value to detect a second
   * call.
   */
  private ZhuanXianActivity target;

  /**
   * Kept so unbind() can detach the click listeners. phoneView, startCityView, endCityView,
   * remarkView, feeView and timeView are reachable only through these fields, because the activity
   * gets no field for them.
   */
  private View startPlaceView;
  private View endPlaceView;
  private View carNumberView;
  private View jiView;
  private View changeView;
  private View couponView;
  private View ensureView;
  private View relineTimeView;
  private View relineChkView;
  private View phoneView;
  private View startCityView;
  private View endCityView;
  private View remarkView;
  private View feeView;
  private View timeView;

  /**
   * Searches from the window's decor view, so any id anywhere in the activity's window can be
   * found. The content view must already be set, otherwise the required lookups below throw.
   */
  public ZhuanXianActivity_ViewBinding(ZhuanXianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The binding order follows the layout fields, not dependencies; any lookup that fails throws
   * and leaves the activity partly bound.
   */
  public ZhuanXianActivity_ViewBinding(final ZhuanXianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // the given class; the quoted description names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_type, "field 'mTabLayout'", TabLayout.class);
    target.tvStartCity = Utils.findRequiredViewAsType(source, R.id.start_city, "field 'tvStartCity'", TextView.class);
    target.tvEndCity = Utils.findRequiredViewAsType(source, R.id.end_city, "field 'tvEndCity'", TextView.class);
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.start_addr, "field 'tvStartAddr'", TextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.end_addr, "field 'tvEndAddr'", TextView.class);
    // Views that are both a field and a click target follow the same pattern: find the view once,
    // cast it for the field, keep the raw view for unbinding, then attach the listener.
    view = Utils.findRequiredView(source, R.id.start_place, "field 'tvStartPlace' and method 'chooseStart'");
    target.tvStartPlace = Utils.castView(view, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    startPlaceView = view;
    // ButterKnife's DebouncingOnClickListener drops further taps until the current one has been
    // handled, so a quick double tap calls chooseStart once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_place, "field 'tvEndPlace' and method 'chooseEnd'");
    target.tvEndPlace = Utils.castView(view, R.id.end_place, "field 'tvEndPlace'", TextView.class);
    endPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEnd();
      }
    });
    // Stored as a plain View with no cast, so any view type in the layout satisfies this binding.
    view = Utils.findRequiredView(source, R.id.ll_car_number, "field 'viewCarNumber' and method 'chooseNum'");
    target.viewCarNumber = view;
    carNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ji, "field 'viewJi' and method 'jiHuo'");
    target.viewJi = view;
    jiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jiHuo();
      }
    });
    // Plain display fields with no listener are bound here and need no entry in the listener
    // cleanup of unbind().
    target.imvNum = Utils.findRequiredViewAsType(source, R.id.num_imv, "field 'imvNum'", ImageView.class);
    target.tvNumType = Utils.findRequiredViewAsType(source, R.id.use_number_type, "field 'tvNumType'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'viewChange' and method 'startEndChange'");
    target.viewChange = view;
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEndChange();
      }
    });
    target.tvTotalNumber = Utils.findRequiredViewAsType(source, R.id.total_number, "field 'tvTotalNumber'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    // MultiStateView is a library widget; only its type is checked here.
    target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.coupon_money, "field 'tvCoupon' and method 'choiceCoupon'");
    target.tvCoupon = Utils.castView(view, R.id.coupon_money, "field 'tvCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceCoupon();
      }
    });
    target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
    target.tvToName = Utils.findRequiredViewAsType(source, R.id.user_to_name, "field 'tvToName'", TextView.class);
    target.tvToPhone = Utils.findRequiredViewAsType(source, R.id.user_to_phone, "field 'tvToPhone'", TextView.class);
    // createOrder is reached only through this debounced listener, which helps against duplicate
    // order submissions from a double tap.
    view = Utils.findRequiredView(source, R.id.ensure, "field 'btnEnsure' and method 'createOrder'");
    target.btnEnsure = Utils.castView(view, R.id.ensure, "field 'btnEnsure'", Button.class);
    ensureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createOrder();
      }
    });
    target.sOtherView = Utils.findRequiredViewAsType(source, R.id.start_other, "field 'sOtherView'", TextView.class);
    target.eOtherView = Utils.findRequiredViewAsType(source, R.id.end_other, "field 'eOtherView'", TextView.class);
    // Bound as a plain View with no click handler; only the CheckBox and the time box inside the
    // reline section react to taps.
    target.relineChkBox = Utils.findRequiredView(source, R.id.reline_chk_box, "field 'relineChkBox'");
    view = Utils.findRequiredView(source, R.id.reline_time_box, "field 'relineTimeBox' and method 'choiceRelineTime'");
    target.relineTimeBox = view;
    relineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceRelineTime();
      }
    });
    // CompoundButton toggles its checked state before it calls its click listener, so changeReline
    // already sees the new isChecked value.
    view = Utils.findRequiredView(source, R.id.reline_chk, "field 'relineChk' and method 'changeReline'");
    target.relineChk = Utils.castView(view, R.id.reline_chk, "field 'relineChk'", CheckBox.class);
    relineChkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeReline();
      }
    });
    target.relineTvTime = Utils.findRequiredViewAsType(source, R.id.time_reline_tv, "field 'relineTvTime'", TextView.class);
    target.relineMoneyBox = Utils.findRequiredView(source, R.id.l_money_reline_box, "field 'relineMoneyBox'");
    target.totalMoneyReline = Utils.findRequiredViewAsType(source, R.id.total_money_reline, "field 'totalMoneyReline'", TextView.class);
    // These views are bound only to a method, not to a field, so the local field of this binding
    // is the only reference to them.
    view = Utils.findRequiredView(source, R.id.imv_phone, "method 'toContacts'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll1, "method 'chooseStartCity'");
    startCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseStartCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll2, "method 'chooseEndCity'");
    endCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseEndCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wen, "method 'toFeeDetail'");
    feeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time, "method 'choiceTime'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceTime();
      }
    });
  }

  /**
   * Must be called at most once after construction; the activity's view fields are unusable
   * afterwards.
   */
  @Override
  public void unbind() {
    ZhuanXianActivity target = this.target;
    // A second unbind() call fails fast instead of hitting the null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after the binding is released.
    target.toolbar = null;
    target.mTabLayout = null;
    target.tvStartCity = null;
    target.tvEndCity = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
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
    target.sOtherView = null;
    target.eOtherView = null;
    target.relineChkBox = null;
    target.relineTimeBox = null;
    target.relineChk = null;
    target.relineTvTime = null;
    target.relineMoneyBox = null;
    target.totalMoneyReline = null;

    // Each anonymous listener captures target, so removing it drops the views' references back to
    // the activity.
    startPlaceView.setOnClickListener(null);
    startPlaceView = null;
    endPlaceView.setOnClickListener(null);
    endPlaceView = null;
    carNumberView.setOnClickListener(null);
    carNumberView = null;
    jiView.setOnClickListener(null);
    jiView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    ensureView.setOnClickListener(null);
    ensureView = null;
    relineTimeView.setOnClickListener(null);
    relineTimeView = null;
    relineChkView.setOnClickListener(null);
    relineChkView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    startCityView.setOnClickListener(null);
    startCityView = null;
    endCityView.setOnClickListener(null);
    endCityView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    feeView.setOnClickListener(null);
    feeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
  }
}
