/*
 * Finds five views of the knowledge fragment's layout by id and writes each into the matching
 * fragment field. unbind nulls them again, so the fragment stops pointing at views of a destroyed
 * layout. No listeners are set, so unbinding only clears fields.
 */
package com.garrora.talrolix.northstar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.garrora.talrolix.northstar.R;
import com.garrora.uicommon.viewpager.CommonViewPager;

/**
 * Binds the refresh layout, the list, the banner, the tag rows' container and the flow layout.
 */
public final class KnowledgeFragment_ViewBinding implements Unbinder {
  private KnowledgeFragment target;

  @UiThread
  public KnowledgeFragment_ViewBinding(KnowledgeFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another class.
    // The error names the field, so a layout change shows up when the fragment binds, not later
    // when the field is used.
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'srlView'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vpBanner'", CommonViewPager.class);
    target.llKnowledgeTopTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.ll_knowledge_top_tag_flow_layout, "field 'llKnowledgeTopTagFlowLayout'", LinearLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", TagFlowLayout.class);
  }

  @Override
  public void unbind() {
    KnowledgeFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlView = null;
    target.rvList = null;
    target.vpBanner = null;
    target.llKnowledgeTopTagFlowLayout = null;
    target.flowLayout = null;
  }
}
