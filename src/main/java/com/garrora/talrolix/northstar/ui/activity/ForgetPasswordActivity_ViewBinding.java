/*
 * ButterKnife binding for the forgot-password screen. The constructor finds each view by id in the
 * layout and stores it into the activity's fields. It wires the next button to checkVerifyCode and
 * the send-code text to sendVerifyCode. The two clickable views are also kept here so unbind can
 * detach their listeners after clearing the activity's fields. Construction must happen after the
 * layout is set, and unbind may run only once.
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

public final class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept only so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View buttonNextView;

  private View sendVerifyCodeView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no root given, views are searched under the window's decor view, which holds the
    // content set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_forget_password_verify_code, "field 'etVerifyCode'", EditText.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    // One lookup serves both the field and the click binding. castView then checks that it is a
    // Button, failing with the quoted description if not.
    view = Utils.findRequiredView(source, R.id.button_next, "field 'btNext' and method 'checkVerifyCode'");
    target.btNext = Utils.castView(view, R.id.button_next, "field 'btNext'", Button.class);
    buttonNextView = view;
    // The debouncing listener drops clicks arriving before a previous click has been handled, so a
    // fast double tap calls checkVerifyCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkVerifyCode();
      }
    });
    target.tvForgetPwdVerify = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd_verify, "field 'tvForgetPwdVerify'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password_send_verify_code, "field 'tvForgetPasswordSendVerifyCode' and method 'sendVerifyCode'");
    target.tvForgetPasswordSendVerifyCode = Utils.castView(view, R.id.tv_forget_password_send_verify_code, "field 'tvForgetPasswordSendVerifyCode'", TextView.class);
    sendVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendVerifyCode();
      }
    });
    target.ivForgetPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_forget_password_clear, "field 'ivForgetPasswordClear'", ImageView.class);
    target.ivVerifyCodeClear = Utils.findRequiredViewAsType(source, R.id.iv_verify_code_clear, "field 'ivVerifyCodeClear'", ImageView.class);
    target.tvForgetPasswordWarning = Utils.findRequiredViewAsType(source, R.id.tv_forget_password_warning, "field 'tvForgetPasswordWarning'", TextView.class);
    target.tvForgetPwdSmallWarning = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd_small_warning, "field 'tvForgetPwdSmallWarning'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // target is nulled before the clears, so a second call stops here rather than failing on the
    // already-nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNumber = null;
    target.etVerifyCode = null;
    target.tvForgetPwd = null;
    target.btNext = null;
    target.tvForgetPwdVerify = null;
    target.tvForgetPasswordSendVerifyCode = null;
    target.ivForgetPasswordClear = null;
    target.ivVerifyCodeClear = null;
    target.tvForgetPasswordWarning = null;
    target.tvForgetPwdSmallWarning = null;

    buttonNextView.setOnClickListener(null);
    buttonNextView = null;
    sendVerifyCodeView.setOnClickListener(null);
    sendVerifyCodeView = null;
  }
}
