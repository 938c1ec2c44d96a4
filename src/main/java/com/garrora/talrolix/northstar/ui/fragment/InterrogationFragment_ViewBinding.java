/*
 * Looks up the fragment's views in the root view once, writes them straight into the fragment's
 * fields and sends taps on the ask view to clickAsk; unbind undoes both. Bind on the UI thread
 * after the layout is inflated, and unbind only once.
 */
package com.garrora.talrolix.northstar.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garrora.talrolix.northstar.R;
import com.garrora.uicommon.viewpager.CommonViewPager;

/**
 * Binds the refresh layout, the banner, the unread cards, the category tabs and pager, and the
 * ask button's click.
 */
public final class InterrogationFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is how a second unbind is detected.
   */
  private InterrogationFragment target;

  /**
   * Kept only so unbind can take the listener off this view again.
   */
  private View tvAskView;

  @UiThread
  public InterrogationFragment_ViewBinding(final InterrogationFragment target, View source) {
    this.target = target;

    View view;
    target.srlView = Utils.findRequiredViewAsType(source, R.id.srl_interrogation, "field 'srlView'", SmartRefreshLayout.class);
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'vpBanner'", CommonViewPager.class);
    target.rvUnread = Utils.findRequiredViewAsType(source, R.id.rv_unread, "field 'rvUnread'", RecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_consultation, "field 'tabLayout'", TabLayout.class);
    target.vpConsultation = Utils.findRequiredViewAsType(source, R.id.vp_consultation, "field 'vpConsultation'", ViewPager.class);
    // Fails at once, naming clickAsk, if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tv_ask, "method 'clickAsk'");
    tvAskView = view;
    // The listener captures the fragment, so the view keeps the fragment reachable until unbind
    // removes it. The debouncing base ignores a click that comes right after one it already passed
    // on, so a double tap calls clickAsk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAsk();
      }
    });
  }

  @Override
  public void unbind() {
    InterrogationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlView = null;
    target.vpBanner = null;
    target.rvUnread = null;
    target.tabLayout = null;
    target.vpConsultation = null;

    tvAskView.setOnClickListener(null);
    tvAskView = null;
  }
}
