/*
 * Connects CityNameActivity's four view fields to views in a layout, and clears them again on
 * unbind.
 */
package com.garvoza.client.base.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvoza.client.base.R;
import com.garvoza.client.lib.widget.LetterIndexView;

public class CityNameActivity_ViewBinding implements Unbinder {
  private CityNameActivity target;

  public CityNameActivity_ViewBinding(CityNameActivity target) {
    // Without an explicit source view, the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CityNameActivity_ViewBinding(CityNameActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted text names the
    // field in the error raised when the view is missing.
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    target.indexView = Utils.findRequiredViewAsType(source, R.id.letter_index, "field 'indexView'", LetterIndexView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.txt_center, "field 'tvCenter'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    CityNameActivity target = this.target;
    // A second unbind throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCity = null;
    target.indexView = null;
    target.tvCenter = null;
    target.etSearch = null;
  }
}
