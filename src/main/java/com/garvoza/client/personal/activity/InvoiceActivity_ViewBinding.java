/*
 * Binds InvoiceActivity's layout in the Butter Knife style. It looks up the form views under a
 * root view and assigns them to the activity's package-private fields. It wires the submit button
 * to applyForInvoice and the toolbar's right-hand text to toRecord, each through a debouncing
 * click listener. unbind may run once; it clears every field and removes both listeners.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
    private InvoiceActivity target;

    public InvoiceActivity_ViewBinding(InvoiceActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if an id is missing or has the wrong type, so a layout mismatch
        // fails at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.invoice_remark, "field 'etRemark'", EditText.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_invoice, "field 'etMoney'", EditText.class);
        target.etReceiptTitle = Utils.findRequiredViewAsType(source, R.id.et_receiptTitle, "field 'etReceiptTitle'", EditText.class);
        target.etIdentityCode = Utils.findRequiredViewAsType(source, R.id.et_identityCode, "field 'etIdentityCode'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.invoice_limit, "field 'tvLimit'", TextView.class);
        // The submit button is looked up once and used twice: it is cast into btnInvoice and also
        // given the click handler.
        view = Utils.findRequiredView(source, R.id.btn_invoice, "field 'btnInvoice' and method 'applyForInvoice'");
        target.btnInvoice = Utils.castView(view, R.id.btn_invoice, "field 'btnInvoice'", Button.class);
        // A separate reference is kept because unbind nulls btnInvoice before it removes the
        // listener.
        viewApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.applyForInvoice();
            }
        });
        target.tvReceiptTitle = Utils.findRequiredViewAsType(source, R.id.tv_receiptTitle, "field 'tvReceiptTitle'", TextView.class);
        target.lyIdentityCode = Utils.findRequiredViewAsType(source, R.id.ly_identityCode, "field 'lyIdentityCode'", LinearLayout.class);
        target.rgCpytype = Utils.findRequiredViewAsType(source, R.id.rg_cpytype, "field 'rgCpytype'", RadioGroup.class);
        // Only a click handler is bound here. The activity sets this view's text itself through
        // findViewById in initOnCreate.
        view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'toRecord'");
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toRecord();
            }
        });
    }

    @Override
    public void unbind() {
        InvoiceActivity target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etRemark = null;
        target.etMoney = null;
        target.etReceiptTitle = null;
        target.etIdentityCode = null;
        target.etEmail = null;
        target.tvLimit = null;
        target.btnInvoice = null;
        target.tvReceiptTitle = null;
        target.lyIdentityCode = null;
        target.rgCpytype = null;

        // Removing the listeners stops these views from keeping the activity reachable after
        // unbind.
        viewApply.setOnClickListener(null);
        viewApply = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
    }

    private View viewApply;
    private View viewRecord;
}
