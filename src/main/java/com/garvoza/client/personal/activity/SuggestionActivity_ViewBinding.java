/*
 * Binds SuggestionActivity to its layout. It fills the toolbar and input fields from required view
 * lookups and routes clicks on the commit button to commit. unbind undoes both and throws if it is
 * called a second time.
 */
package com.garvoza.client.personal.activity;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvoza.client.personal.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
  private SuggestionActivity target;
  private View viewBtnCommit;

  public SuggestionActivity_ViewBinding(SuggestionActivity target) {
    // Uses the window's decor view, so the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_suggestion, "field 'etSuggestion'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  public void unbind() {
    SuggestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSuggestion = null;

    // Detaches the listener, which captures the activity, before the view reference is dropped.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
  }
}
