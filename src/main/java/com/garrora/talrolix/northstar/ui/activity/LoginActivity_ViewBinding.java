/*
 * ButterKnife binding for the login screen. It looks up the input fields, warnings, clear icons
 * and clickable views by id and stores them in the activity. Taps on the login button, the
 * register row and the forgot-password text go to login, loginRegister and forgetPassword. The
 * three clickable views are retained here so unbind can strip their listeners after the activity's
 * fields are cleared.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

public final class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButtonView;

  private View loginRegisterView;

  /**
   * The forgot-password text has no activity field, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.etLoginName = Utils.findRequiredViewAsType(source, R.id.et_login_name, "field 'etLoginName'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etLoginPassword'", EditText.class);
    // The description mentions both the field and the method, so a missing view reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.button_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // Debounced: a click arriving before the previous one has been handled is ignored, so a double
    // tap does not trigger login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.tvErrorWarning = Utils.findRequiredViewAsType(source, R.id.tv_error_waning, "field 'tvErrorWarning'", TextView.class);
    target.tvLoginPhoneNumberWarning = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_number_warning, "field 'tvLoginPhoneNumberWarning'", TextView.class);
    target.ivPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_password_clear, "field 'ivPasswordClear'", ImageView.class);
    target.ivLoginNameClear = Utils.findRequiredViewAsType(source, R.id.iv_login_name_clear, "field 'ivLoginNameClear'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_tv_login_register, "field 'llTVLoginRegister' and method 'loginRegister'");
    target.llTVLoginRegister = Utils.castView(view, R.id.ll_tv_login_register, "field 'llTVLoginRegister'", LinearLayout.class);
    loginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginRegister();
      }
    });
    // Bound by method only, yet a missing view still fails binding even though the activity keeps
    // no field for it.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPassword'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw above rather than hit the
    // nulled listener views.
    this.target = null;

    target.etLoginName = null;
    target.etLoginPassword = null;
    target.btnLogin = null;
    target.tvErrorWarning = null;
    target.tvLoginPhoneNumberWarning = null;
    target.ivPasswordClear = null;
    target.ivLoginNameClear = null;
    target.llTVLoginRegister = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    loginRegisterView.setOnClickListener(null);
    loginRegisterView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
