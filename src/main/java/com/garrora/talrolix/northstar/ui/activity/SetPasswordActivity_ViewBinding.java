/*
 * Binds the password-setting screen of a SetPasswordActivity: it assigns six views to activity
 * fields and wires two debounced taps, one to setPassword and one to registerRules. The
 * constructor throws at the first missing or mistyped id. unbind, valid only once, nulls the
 * fields and detaches both listeners.
 */
package com.garrora.talrolix.northstar.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrora.talrolix.northstar.R;

public final class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private SetPasswordActivity target;

  /**
   * Both View fields are kept only so unbind can remove their listeners; tv_register_rules has no
   * activity field.
   */
  private View viewButtonSetPassword;

  private View viewTvRegisterRules;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    target.etSetPassword = Utils.findRequiredViewAsType(source, R.id.et_set_password, "field 'etSetPassword'", EditText.class);
    target.ivSetPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_set_password_clear, "field 'ivSetPasswordClear'", ImageView.class);
    // tvPwdWarning is filled from tv_set_password_hint; the id decides the view, and it must be a
    // TextView.
    target.tvPwdWarning = Utils.findRequiredViewAsType(source, R.id.tv_set_password_hint, "field 'tvPwdWarning'", TextView.class);
    // The view is found once and cast to Button, so one lookup feeds both the btSetPassword field
    // and the setPassword listener.
    viewButtonSetPassword = Utils.findRequiredView(source, R.id.button_set_password, "field 'btSetPassword' and method 'setPassword'");
    target.btSetPassword = Utils.castView(viewButtonSetPassword, R.id.button_set_password, "field 'btSetPassword'", Button.class);
    viewButtonSetPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPassword();
      }
    });
    target.llRegisterLayout = Utils.findRequiredViewAsType(source, R.id.ll_register_layout, "field 'llRegisterLayout'", LinearLayout.class);
    target.cbRegister = Utils.findRequiredViewAsType(source, R.id.cb_register, "field 'cbRegister'", CheckBox.class);
    // Method-only binding: taps call registerRules, and the view is referenced only here.
    viewTvRegisterRules = Utils.findRequiredView(source, R.id.tv_register_rules, "method 'registerRules'");
    viewTvRegisterRules.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerRules();
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Rejects a second unbind instead of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSetPassword = null;
    target.ivSetPasswordClear = null;
    target.tvPwdWarning = null;
    target.btSetPassword = null;
    target.llRegisterLayout = null;
    target.cbRegister = null;

    // The anonymous listeners hold the activity, so they are detached before their views are
    // dropped.
    viewButtonSetPassword.setOnClickListener(null);
    viewButtonSetPassword = null;
    viewTvRegisterRules.setOnClickListener(null);
    viewTvRegisterRules = null;
  }
}
