/*
 * Binds the registration screen of a RegisterActivity. It finds nine views by id and assigns them
 * to the activity's fields. It then routes taps on three views to sendVerifyCode, registerNext and
 * goLogin through debounced listeners. Construction does all lookups in one pass and throws at the
 * first missing or mistyped view. unbind, allowed once, nulls those fields and removes the three
 * listeners.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks that the bindings were cleared.
   */
  private RegisterActivity target;

  /**
   * The three View fields below keep the clickable views so unbind can detach their listeners;
   * ll_tv_login has no activity field, so this is its only reference.
   */
  private View viewTvRegisterSendVerifyCode;

  private View viewButtonRegisterNext;

  private View viewLlTvLogin;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the decor view as the search root, which requires the content view to be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    target.etRegisterName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'etRegisterName'", EditText.class);
    target.etRegisterVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_register_verify_code, "field 'etRegisterVerifyCode'", EditText.class);
    target.ivRegisterNameClear = Utils.findRequiredViewAsType(source, R.id.iv_register_name_clear, "field 'ivRegisterNameClear'", ImageView.class);
    target.ivVerifyCodeClear = Utils.findRequiredViewAsType(source, R.id.iv_verify_code_clear, "field 'ivVerifyCodeClear'", ImageView.class);
    target.tvRegisterVerifyCodeWarning = Utils.findRequiredViewAsType(source, R.id.tv_register_verify_code_warning, "field 'tvRegisterVerifyCodeWarning'", TextView.class);
    target.tvRegisterPhoneNumberWarning = Utils.findRequiredViewAsType(source, R.id.tv_register_phone_number_warning, "field 'tvRegisterPhoneNumberWarning'", TextView.class);
    // The view is found once and then cast, so it serves both as the tvRegisterSendVerifyCode
    // field and as the click target.
    viewTvRegisterSendVerifyCode = Utils.findRequiredView(source, R.id.tv_register_send_verify_code, "field 'tvRegisterSendVerifyCode' and method 'sendVerifyCode'");
    target.tvRegisterSendVerifyCode = Utils.castView(viewTvRegisterSendVerifyCode, R.id.tv_register_send_verify_code, "field 'tvRegisterSendVerifyCode'", TextView.class);
    // Debounced: taps that arrive before the listener's posted reset runs are ignored, so a fast
    // double tap calls sendVerifyCode only once.
    viewTvRegisterSendVerifyCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendVerifyCode();
      }
    });
    target.tvRegisterVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_register_verify_code, "field 'tvRegisterVerifyCode'", TextView.class);
    // The field name differs from the id; button_register_next is what gets looked up, and it must
    // be a Button.
    viewButtonRegisterNext = Utils.findRequiredView(source, R.id.button_register_next, "field 'btRegister' and method 'registerNext'");
    target.btRegister = Utils.castView(viewButtonRegisterNext, R.id.button_register_next, "field 'btRegister'", Button.class);
    viewButtonRegisterNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerNext();
      }
    });
    // Bound to goLogin only; no activity field receives this view.
    viewLlTvLogin = Utils.findRequiredView(source, R.id.ll_tv_login, "method 'goLogin'");
    viewLlTvLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later call is rejected by the guard above.
    this.target = null;

    target.etRegisterName = null;
    target.etRegisterVerifyCode = null;
    target.ivRegisterNameClear = null;
    target.ivVerifyCodeClear = null;
    target.tvRegisterVerifyCodeWarning = null;
    target.tvRegisterPhoneNumberWarning = null;
    target.tvRegisterSendVerifyCode = null;
    target.tvRegisterVerifyCode = null;
    target.btRegister = null;

    // Listeners are removed because each one captured the activity; leaving them attached would
    // keep it reachable through the views.
    viewTvRegisterSendVerifyCode.setOnClickListener(null);
    viewTvRegisterSendVerifyCode = null;
    viewButtonRegisterNext.setOnClickListener(null);
    viewButtonRegisterNext = null;
    viewLlTvLogin.setOnClickListener(null);
    viewLlTvLogin = null;
  }
}
