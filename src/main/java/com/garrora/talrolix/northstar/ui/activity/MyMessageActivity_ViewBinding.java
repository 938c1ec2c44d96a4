/*
 * ButterKnife binding that puts the recycler at rv_id_category and the no-data panel from the
 * activity's layout into its fields, and clears both, plus the target, on unbind.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;
import com.garrora.talrolix.northstar.widget.commonrecycleview.NSRecyclerView;

public final class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    // The view must be an NSRecyclerView, and any other type at this id makes binding throw.
    target.rvIdCategory = Utils.findRequiredViewAsType(source, R.id.rv_id_category, "field 'rvIdCategory'", NSRecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyMessageActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIdCategory = null;
    target.llNoData = null;
  }
}
