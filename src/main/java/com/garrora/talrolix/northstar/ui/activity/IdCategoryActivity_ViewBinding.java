/*
 * ButterKnife binding that looks up the NSRecyclerView at rv_id_category, stores it in
 * rvIdCategory, and clears it and the target when unbind runs.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView;

public final class IdCategoryActivity_ViewBinding implements Unbinder {
  private IdCategoryActivity target;

  @UiThread
  public IdCategoryActivity_ViewBinding(IdCategoryActivity target) {
    // The window's decor view serves as the lookup root here.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCategoryActivity_ViewBinding(IdCategoryActivity target, View source) {
    this.target = target;

    target.rvIdCategory = Utils.findRequiredViewAsType(source, R.id.rv_id_category, "field 'rvIdCategory'", NSRecyclerView.class);
  }

  @Override
  public void unbind() {
    IdCategoryActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIdCategory = null;
  }
}
