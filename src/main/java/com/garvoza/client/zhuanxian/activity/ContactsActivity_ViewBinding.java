/*
 * Connects ContactsActivity's view fields and two click handlers to views found under a source
 * view, and reverses that in unbind(). The one-argument constructor uses the activity window's
 * decor view as the source. Every lookup is required: a missing id or a wrong type fails during
 * binding, and the quoted field or method name appears in the message. Clicks reach ensure() and
 * toContacts() through DebouncingOnClickListener.
 */
package com.garvoza.client.zhuanxian.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.lib.widget.MultiStateView;
import com.garvoza.client.zhuanxian.R;

public class ContactsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ContactsActivity target;

  /**
   * The clicked views are kept only so unbind() can detach their listeners.
   */
  private View view16e3;

  private View view16f7;

  @UiThread
  public ContactsActivity_ViewBinding(ContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsActivity_ViewBinding(final ContactsActivity target, View source) {
    this.target = target;

    View view;
    target.rootView = Utils.findRequiredView(source, R.id.activity_contacts, "field 'rootView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'etPhone'", EditText.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rv_contacts, "field 'rvContacts'", RecyclerView.class);
    target.multiStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'multiStateView'", MultiStateView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_right, "method 'ensure'");
    view16e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ensure();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contacts, "method 'toContacts'");
    view16f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toContacts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsActivity target = this.target;
    // unbind() may run only once. A second call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.toolbar = null;
    target.etName = null;
    target.etPhone = null;
    target.rvContacts = null;
    target.multiStateView = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    view16e3.setOnClickListener(null);
    view16e3 = null;
    view16f7.setOnClickListener(null);
    view16f7 = null;
  }
}
