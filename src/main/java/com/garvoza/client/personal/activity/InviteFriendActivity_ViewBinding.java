/*
 * Binds InviteFriendActivity's layout to its fields and click handlers in the Butter Knife style.
 * It looks up the toolbar, image and content views under a root view and stores them in the
 * activity's package-private fields. It also wires each of the five share buttons through a
 * DebouncingOnClickListener to its handler. unbind undoes all of this once, clearing the fields
 * and listeners.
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

public class InviteFriendActivity_ViewBinding implements Unbinder {
    private InviteFriendActivity target;

    public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public InviteFriendActivity_ViewBinding(InviteFriendActivity target, View source) {
        this.target = target;

        // The required lookups throw when an id is absent from the layout or has the wrong type,
        // so a layout missing any of these views fails at bind time rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.imvShare = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'imvShare'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_qq, "method 'toQQ'");
        // The button is kept so that unbind can remove its listener after the local variable is
        // gone.
        viewQq = view;
        // The debouncing listener drops a click that arrives before the previous one is handled,
        // so a double tap starts only one share.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toQQ();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'toQzone'");
        viewQzone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toQzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'toWechat'");
        viewWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_moments, "method 'toMoments'");
        viewMoments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toMoments();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sms, "method 'toSms'");
        viewSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toSms();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendActivity target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.imvShare = null;
        target.tvContent = null;

        // Removing the listeners stops the buttons from holding a reference back to the activity.
        viewQq.setOnClickListener(null);
        viewQq = null;
        viewQzone.setOnClickListener(null);
        viewQzone = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        viewMoments.setOnClickListener(null);
        viewMoments = null;
        viewSms.setOnClickListener(null);
        viewSms = null;
    }

    private View viewQq;
    private View viewQzone;
    private View viewWechat;
    private View viewMoments;
    private View viewSms;
}
