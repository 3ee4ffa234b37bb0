/*
 * Wires a LanguageActivity to its layout. The constructor fills the toolbar field and attaches a
 * click listener to each of the three language options; each listener calls the matching
 * package-private method on the activity. unbind clears the toolbar field and removes those
 * listeners. The three view fields exist only so unbind can reach the same views it set listeners
 * on.
 */
package com.garvoza.client.personal.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private LanguageActivity target;

    /**
     * Kept after construction so unbind can remove the listener from this exact view object.
     */
    private View viewAuto;
    private View viewZh;
    private View viewFon;

    public LanguageActivity_ViewBinding(LanguageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        viewAuto = Utils.findRequiredView(source, R.id.language_auto, "method 'auto'");
        // ButterKnife's DebouncingOnClickListener filters rapid repeated taps, so a quick double
        // tap is less likely to run changeLanguage twice.
        viewAuto.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.auto();
            }
        });
        viewZh = Utils.findRequiredView(source, R.id.language_zh, "method 'zh'");
        viewZh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zh();
            }
        });
        viewFon = Utils.findRequiredView(source, R.id.language_fon, "method 'fon'");
        viewFon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fon();
            }
        });
    }

    @Override
    public void unbind() {
        LanguageActivity target = this.target;
        // target is cleared before any view is touched, so a second unbind throws here instead of
        // calling methods on view fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        // Removing each listener drops the anonymous class, which holds the activity through the
        // final target parameter.
        viewAuto.setOnClickListener(null);
        viewAuto = null;
        viewZh.setOnClickListener(null);
        viewZh = null;
        viewFon.setOnClickListener(null);
        viewFon = null;
    }
}
