/*
 * Connects SettingActivity's views and click handlers. The constructor looks up each view in the
 * given root, stores two of them in the activity's fields and gives four of them click listeners.
 * It keeps those four views so that unbind can detach their listeners and clear the fields. unbind
 * may run only once.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

/**
 * Binds the logout area and its button, and the clicks of logout, change password, feedback and
 * about.
 */
public final class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View rlBtLogoutView;

  private View llChangePwdView;

  private View llFeedbackView;

  private View llAboutMeView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or names a view of another type, so a layout
    // change fails at bind time rather than later.
    target.llSetting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'llSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_bt_logout, "field 'rlBtLogout' and method 'logout'");
    target.rlBtLogout = Utils.castView(view, R.id.rl_bt_logout, "field 'rlBtLogout'", RelativeLayout.class);
    rlBtLogoutView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap runs logout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    // Only the click is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_changePwd, "method 'changePwd'");
    llChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'feedback'");
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_aboutMe, "method 'aboutMe'");
    llAboutMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutMe();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSetting = null;
    target.rlBtLogout = null;

    rlBtLogoutView.setOnClickListener(null);
    rlBtLogoutView = null;
    llChangePwdView.setOnClickListener(null);
    llChangePwdView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llAboutMeView.setOnClickListener(null);
    llAboutMeView = null;
  }
}
