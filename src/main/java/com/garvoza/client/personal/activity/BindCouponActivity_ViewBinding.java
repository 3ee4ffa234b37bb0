package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class BindCouponActivity_ViewBinding implements Unbinder {
    private BindCouponActivity target;

    private View viewBind;

    public BindCouponActivity_ViewBinding(BindCouponActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindCouponActivity_ViewBinding(final BindCouponActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'etCode'", EditText.class);
        target.etSecret = Utils.findRequiredViewAsType(source, R.id.et_coupon_secret, "field 'etSecret'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_bind, "method 'bind'");
        viewBind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
    }

    @Override
    public void unbind() {
        BindCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etCode = null;
        target.etSecret = null;

        viewBind.setOnClickListener(null);
        viewBind = null;
    }
}
