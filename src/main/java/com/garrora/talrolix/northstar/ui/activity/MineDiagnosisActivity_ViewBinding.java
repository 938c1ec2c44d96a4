/*
 * ButterKnife binding that finds the diagnosis list, the refresh layout and the no-data panel in
 * the activity's layout and writes them into its fields. unbind nulls the same three fields and
 * the stored target.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.talrolix.northstar.R;

public final class MineDiagnosisActivity_ViewBinding implements Unbinder {
  private MineDiagnosisActivity target;

  @UiThread
  public MineDiagnosisActivity_ViewBinding(MineDiagnosisActivity target) {
    // The decor view is the search root when no view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineDiagnosisActivity_ViewBinding(MineDiagnosisActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so binding stops at the first mismatch.
    target.rvDiagnosisList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvDiagnosisList'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineDiagnosisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDiagnosisList = null;
    target.refreshView = null;
    target.llNoData = null;
  }
}
