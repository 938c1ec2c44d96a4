/*
 * Fills WebViewActivity's navigationBar and webView from the layout, checking each by id and type,
 * and nulls them again in unbind. No listeners are bound, so unbind has only the fields to clear.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;
import com.garrora.uicommon.navigation.HybridNavigationBar;

/**
 * Binds the page's own title bar and its WebView.
 */
public final class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nb_hybrid, "field 'navigationBar'", HybridNavigationBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Since no listeners are bound, a second unbind only reaches this null check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.webView = null;
  }
}
