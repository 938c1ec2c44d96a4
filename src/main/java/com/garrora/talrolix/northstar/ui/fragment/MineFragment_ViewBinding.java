/*
 * Wires the Mine fragment to its layout. Four display views go into the fragment's fields. Five
 * clickable views each get a listener that calls one fragment method: login for the button, and
 * one click method for each entry. The clickable views are kept only in this binding's own fields,
 * because unbind needs them to take the listeners off again. Bind on the UI thread after
 * inflation, and unbind once.
 */
package com.garrora.talrolix.northstar.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

/**
 * Binds the login area, the user name, the slogan and the unread count, and the clicks of the
 * four entries and the login button.
 */
public final class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View llMyMessageView;

  private View llMyConsultationView;

  private View llMyDiagnosisView;

  private View llMySettingView;

  private View btnLoginView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; the copy saved in the matching field is what
    // outlives the constructor.
    View view;
    target.tvMineRedCount = Utils.findRequiredViewAsType(source, R.id.tv_mine_red_count, "field 'tvMineRedCount'", TextView.class);
    target.llLoginLayout = Utils.findRequiredViewAsType(source, R.id.ll_login_layout, "field 'llLoginLayout'", LinearLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'tvSlogan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_message, "method 'clickMessage'");
    llMyMessageView = view;
    // Each listener holds the fragment through the captured target. The debouncing base drops a
    // click that arrives right after one it has already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_consultation, "method 'clickConsultation'");
    llMyConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConsultation();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_diagnosis, "method 'clickDiagnosis'");
    llMyDiagnosisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDiagnosis();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_setting, "method 'clickSetting'");
    llMySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call throws instead of touching the views again.
    this.target = null;

    target.tvMineRedCount = null;
    target.llLoginLayout = null;
    target.tvUserName = null;
    target.tvSlogan = null;

    // Removing each listener drops the view's reference to the fragment. The order of the five
    // pairs makes no difference.
    llMyMessageView.setOnClickListener(null);
    llMyMessageView = null;
    llMyConsultationView.setOnClickListener(null);
    llMyConsultationView = null;
    llMyDiagnosisView.setOnClickListener(null);
    llMyDiagnosisView = null;
    llMySettingView.setOnClickListener(null);
    llMySettingView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
