/*
 * Binds a NameActivity's toolbar, name field and gender radio group from a root view in the
 * constructor and sets them to null in unbind. A second unbind throws because the target reference
 * has already been cleared.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class NameActivity_ViewBinding implements Unbinder {
    private NameActivity target;

    public NameActivity_ViewBinding(NameActivity target) {
        // Defaults the search root to the window decor view, so all three ids must be found in the
        // activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    public NameActivity_ViewBinding(NameActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        NameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.etName = null;
        target.rgGender = null;
    }
}
