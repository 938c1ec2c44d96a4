/*
 * ButterKnife binding that assigns the NSRecyclerView at rv_all_category to the activity's
 * rvAllCategory, and nulls it again, along with the target, on unbind.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView;

public final class AllCategoryActivity_ViewBinding implements Unbinder {
  private AllCategoryActivity target;

  @UiThread
  public AllCategoryActivity_ViewBinding(AllCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCategoryActivity_ViewBinding(AllCategoryActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised if the id is missing or the view has
    // another type.
    target.rvAllCategory = Utils.findRequiredViewAsType(source, R.id.rv_all_category, "field 'rvAllCategory'", NSRecyclerView.class);
  }

  @Override
  public void unbind() {
    AllCategoryActivity target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllCategory = null;
  }
}
