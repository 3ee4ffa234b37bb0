/*
 * Binds a LicenseNumActivity's toolbar and license text field from a root view in the constructor
 * and sets both fields to null in unbind. unbind may run only once for each binding.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LicenseNumActivity_ViewBinding implements Unbinder {
    private LicenseNumActivity target;

    public LicenseNumActivity_ViewBinding(LicenseNumActivity target) {
        // Searches the whole window decor view, so both ids must be present in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public LicenseNumActivity_ViewBinding(LicenseNumActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etLicense = Utils.findRequiredViewAsType(source, R.id.et_license, "field 'etLicense'", EditText.class);
    }

    @Override
    public void unbind() {
        LicenseNumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etLicense = null;
    }
}
