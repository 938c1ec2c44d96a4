/*
 * Fills the fragment's rvConsultation and refreshView from the given root view, checking each by
 * id and type. unbind nulls both so the fragment stops holding them.
 */
package com.garrora.talrolix.northstar.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.talrolix.northstar.R;

/**
 * Binds the list and the refresh layout around it.
 */
public final class ConsultationContentListFragment_ViewBinding implements Unbinder {
  private ConsultationContentListFragment target;

  @UiThread
  public ConsultationContentListFragment_ViewBinding(ConsultationContentListFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is absent from the root or names a view of another type.
    target.rvConsultation = Utils.findRequiredViewAsType(source, R.id.rv_consultation, "field 'rvConsultation'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ConsultationContentListFragment target = this.target;
    // unbind may run once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvConsultation = null;
    target.refreshView = null;
  }
}
