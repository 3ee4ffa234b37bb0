/*
 * Fills AlarmActivity's toolbar and info text, wires the submit button to its submit method, and
 * undoes all three in unbind. The click goes through a debouncing listener, so a quick second tap
 * is dropped and submit, which also places a phone call, does not fire twice in a row.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View view1675;

  public AlarmActivity_ViewBinding(AlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.etinfo, "field 'etInfo'", TextView.class);
    // findRequiredView throws when the submit id is missing, naming the submit method in the
    // message.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view1675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etInfo = null;

    // The button is kept only so its listener can be removed here, which drops the anonymous
    // listener's reference to the activity.
    view1675.setOnClickListener(null);
    view1675 = null;
  }
}
