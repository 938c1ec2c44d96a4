/*
 * ButterKnife binding that finds the version text view in the activity's layout and assigns it to
 * tvAppVersion. unbind clears that field and the stored target.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

public final class AboutMeActivity_ViewBinding implements Unbinder {
  private AboutMeActivity target;

  @UiThread
  public AboutMeActivity_ViewBinding(AboutMeActivity target) {
    // Searches the window's decor view when no root is supplied.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
    this.target = target;

    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutMeActivity target = this.target;
    // Target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppVersion = null;
  }
}
