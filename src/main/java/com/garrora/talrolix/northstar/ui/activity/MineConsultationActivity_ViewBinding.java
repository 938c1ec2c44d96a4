/*
 * ButterKnife binding that assigns the refresh layout, the consultation list and the no-data panel
 * to the activity, and sends debounced taps on the question button to goToQuestion. unbind clears
 * the three fields, then removes that button's listener.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.talrolix.northstar.R;

public final class MineConsultationActivity_ViewBinding implements Unbinder {
  private MineConsultationActivity target;

  /**
   * The question button is bound by method only, so this reference is what lets unbind detach its
   * listener, which holds the activity.
   */
  private View btnQuestionView;

  @UiThread
  public MineConsultationActivity_ViewBinding(MineConsultationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineConsultationActivity_ViewBinding(final MineConsultationActivity target, View source) {
    this.target = target;

    View view;
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshView'", SmartRefreshLayout.class);
    target.rvConsulation = Utils.findRequiredViewAsType(source, R.id.rv_consultation_list, "field 'rvConsulation'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_question, "method 'goToQuestion'");
    btnQuestionView = view;
    // Clicks arriving before the previous one is handled are dropped, so a double tap runs
    // goToQuestion once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    MineConsultationActivity target = this.target;
    // A second unbind fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshView = null;
    target.rvConsulation = null;
    target.llNoData = null;

    btnQuestionView.setOnClickListener(null);
    btnQuestionView = null;
  }
}
