/*
 * Fills CancelOrderActivity's toolbar, reason field and radio group, and routes taps on the
 * confirm button to its cancel method. The tap goes through a debouncing listener, so a quick
 * second tap does not send a second cancel request. unbind nulls the fields and removes the
 * listener, and it may run only once.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class CancelOrderActivity_ViewBinding implements Unbinder {
  private CancelOrderActivity target;

  private View view158a;

  public CancelOrderActivity_ViewBinding(CancelOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CancelOrderActivity_ViewBinding(final CancelOrderActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etCancel = Utils.findRequiredViewAsType(source, R.id.edit_cancel, "field 'etCancel'", EditText.class);
    target.rgReason = Utils.findRequiredViewAsType(source, R.id.rg_reason, "field 'rgReason'", RadioGroup.class);
    // findRequiredView throws when the confirm id is missing, naming the cancel method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ensure_cancel, "method 'cancel'");
    view158a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    CancelOrderActivity target = this.target;
    // A second unbind finds target already nulled and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etCancel = null;
    target.rgReason = null;

    // Removing the listener drops the button's reference back to the activity held by the
    // anonymous class.
    view158a.setOnClickListener(null);
    view158a = null;
  }
}
