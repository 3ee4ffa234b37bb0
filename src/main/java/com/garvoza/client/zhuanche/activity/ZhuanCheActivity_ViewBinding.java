/*
 * Wires the activity's views from a view tree onto its fields, sends clicks on seven views to
 * activity methods, and undoes all of it in unbind. The one-argument constructor searches the
 * window's decor view, while the two-argument one does the work and keeps each clickable view so
 * unbind can detach its listener. Construct it once and call unbind once: the first unbind clears
 * the activity reference, so a second call throws IllegalStateException.
 */
package com.garvoza.client.zhuanche.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanche.R;

public class ZhuanCheActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ZhuanCheActivity target;

    /**
     * Views that got click listeners, kept only so unbind can remove those listeners. couponView
     * and rlTimeView are the same objects as the activity's couponText and rl_time fields.
     */
    private View couponView;
    private View rlTimeView;
    private View remarkView;
    private View startAddrView;
    private View endAddrView;
    private View contactsView;
    private View ensureView;

    public ZhuanCheActivity_ViewBinding(ZhuanCheActivity target) {
        // Binds against the whole window, so every id below is looked up across the activity's
        // entire content.
        this(target, target.getWindow().getDecorView());
    }

    public ZhuanCheActivity_ViewBinding(final ZhuanCheActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the quoted field when the id is absent
        // from source, so a layout missing any of these ids cannot be bound.
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etNo = Utils.findRequiredViewAsType(source, R.id.et_no, "field 'etNo'", EditText.class);
        target.viewNo = Utils.findRequiredView(source, R.id.rl_no, "field 'viewNo'");
        target.imvNo = Utils.findRequiredViewAsType(source, R.id.iv_no, "field 'imvNo'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStart'", TextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEnd'", TextView.class);
        target.rvCar = Utils.findRequiredViewAsType(source, R.id.rv_car, "field 'rvCar'", RecyclerView.class);
        target.priceState = Utils.findRequiredViewAsType(source, R.id.price_state, "field 'priceState'", MultiStateView.class);
        // One view serves both as a field and as a click target. It is looked up once, cast for
        // the field, and also kept for unbind, and the description names both uses for the error
        // message.
        View couponTxt = Utils.findRequiredView(source, R.id.coupon_txt, "field 'couponText' and method 'choiceCoupon'");
        target.couponText = Utils.castView(couponTxt, R.id.coupon_txt, "field 'couponText'", TextView.class);
        this.couponView = couponTxt;
        // Each listener is an anonymous class holding the final target, so the activity stays
        // reachable from the view until unbind removes the listener. The debouncing base class
        // filters rapid repeat taps before doClick runs.
        couponTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.choiceCoupon();
            }
        });
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotal'", TextView.class);
        target.tvMark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvMark'", TextView.class);
        View rlTime = Utils.findRequiredView(source, R.id.rl_time, "field 'rl_time' and method 'choiceTime'");
        target.rl_time = Utils.castView(rlTime, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
        rlTimeView = rlTime;
        rlTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.choiceTime();
            }
        });
        target.rl_driver = Utils.findRequiredViewAsType(source, R.id.rl_driver, "field 'rl_driver'", RelativeLayout.class);
        target.tv_driver_name = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
        target.tv_driver_carnumber = Utils.findRequiredViewAsType(source, R.id.tv_driver_carnumber, "field 'tv_driver_carnumber'", TextView.class);
        // The remark row, the start and end address rows, the contacts icon and the confirm button
        // get only click bindings, with no activity field assigned.
        View remarkTxt = Utils.findRequiredView(source, R.id.rl_remark, "method 'toMemo'");
        this.remarkView = remarkTxt;
        remarkTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toMemo();
            }
        });
        View startAddrTxt = Utils.findRequiredView(source, R.id.rl1, "method 'toStartAddr'");
        this.startAddrView = startAddrTxt;
        startAddrTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toStartAddr();
            }
        });
        View endAddrTxt = Utils.findRequiredView(source, R.id.end_view, "method 'toEndAddr'");
        this.endAddrView = endAddrTxt;
        endAddrTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toEndAddr();
            }
        });
        View contactsTxt = Utils.findRequiredView(source, R.id.iv_contacts, "method 'toContacts'");
        this.contactsView = contactsTxt;
        contactsTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toContacts();
            }
        });
        View ensureTxt = Utils.findRequiredView(source, R.id.ensure, "method 'createOrder'");
        this.ensureView = ensureTxt;
        ensureTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.createOrder();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the fields below can still
        // be nulled.
        ZhuanCheActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first, so any later call hits the check above instead of running the teardown
        // again.
        this.target = null;

        target.rootView = null;
        target.toolbar = null;
        target.etNo = null;
        target.viewNo = null;
        target.imvNo = null;
        target.tvTime = null;
        target.etPhone = null;
        target.tvStart = null;
        target.tvEnd = null;
        target.rvCar = null;
        target.priceState = null;
        target.couponText = null;
        target.tvTotal = null;
        target.tvMark = null;
        target.rl_time = null;
        target.rl_driver = null;
        target.tv_driver_name = null;
        target.tv_driver_carnumber = null;

        // Removing the listeners drops each view's hold on the activity before the stored views
        // are released.
        couponView.setOnClickListener(null);
        couponView = null;
        rlTimeView.setOnClickListener(null);
        rlTimeView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
        startAddrView.setOnClickListener(null);
        startAddrView = null;
        endAddrView.setOnClickListener(null);
        endAddrView = null;
        contactsView.setOnClickListener(null);
        contactsView = null;
        ensureView.setOnClickListener(null);
        ensureView = null;
    }
}
