/*
 * Collects a new password after the phone number and verification code were obtained elsewhere,
 * and submits it either as a new-account registration or as a forgotten-password reset, depending
 * on the type passed in the intent. Intent extras fill phoneNumber, verifyCode and
 * setPasswordType, and the type decides whether the agreement row is shown and which UserViewModel
 * call the button makes. Typing toggles the clear icon and the button state. Pressing the button
 * validates the text and then calls the view model, whose LiveData results reach the observers
 * registered in setViewModelObserve. On success the screen closes; on failure a toast shows the
 * error text.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.SetPasswordViewModel
import com.garrora.talrolix.northstar.viewmodel.UserViewModel
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.toast

/**
 * @desc 设置新密码
 */
class SetPasswordActivity : NSBaseActivity() {

    /**
     * With the empty default, neither isRegisterPage nor isForgetPage matches, so the button
     * validates the password but sends no request.
     */
    private var setPasswordType: String = ""
    /**
     * Set only in getIntentData when extras exist, and passed unchanged to register or
     * forgetPassword.
     */
    lateinit var phoneNumber: String
    lateinit var verifyCode: String

    @BindView(R.id.et_set_password)
    lateinit var etSetPassword: EditText

    @BindView(R.id.button_set_password)
    lateinit var btSetPassword: Button

    @BindView(R.id.iv_set_password_clear)
    lateinit var ivSetPasswordClear: ImageView

    @BindView(R.id.tv_set_password_hint)
    lateinit var tvPwdWarning: TextView

    @BindView(R.id.ll_register_layout)
    lateinit var llRegisterLayout: LinearLayout

    @BindView(R.id.cb_register)
    lateinit var cbRegister: CheckBox


    private lateinit var userViewModel: UserViewModel
    private lateinit var setPasswordViewModel: SetPasswordViewModel

    override fun getContentViewId(): Int {
        return R.layout.layout_set_password
    }

    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
    }

    override fun getIntentData() {
        val bundle = this.intent.extras
        if (bundle != null) {
            // A missing key gives an empty string rather than null, through the default argument.
            phoneNumber = bundle.getString("flag_set_password_phone_number", "")
            verifyCode = bundle.getString("flag_set_password_verify_code", "")
            // Compared with two literals in isRegisterPage and isForgetPage; the value that means
            // registration is the same string as this key.
            setPasswordType = bundle.getString("flag_set_password_register", "")
        }
    }

    override fun getViewModel() {
        // Both models are scoped to this activity, so the observers below keep receiving results
        // across configuration changes.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
        setPasswordViewModel = ViewModelProviders.of(this).get(SetPasswordViewModel::class.java)
    }

    override fun setViewModelObserve() {
        setPasswordViewModel.getSetPasswordModel()
            .observe(this, object : Observer<BaseResult<Any>> {

                // Runs for every emission, null included, and always shows the same fixed toast.
                override fun onChanged(t: BaseResult<Any>?) {
                    toast(this@SetPasswordActivity, "SUCCESS")
                }

            });
        userViewModel.getRegisterViewModel()
            .observe(this, object : Observer<BaseResult<LoginBean>> {

                override fun onChanged(it: BaseResult<LoginBean>?) {
                    // errorText is built only on failure paths; the success branch returns early,
                    // so the closing toast and tracker call are skipped.
                    val errorText = if (it != null) {
                        if (it.errorCode == 0) {
                            toast(
                                this@SetPasswordActivity,
                                getString(R.string.user_register_account_success)
                            )
                            // Success means errorCode 0; the result is then cast to LoginBean and
                            // stored through UserInfoManager before the events are posted.
                            val loginBean = (it.result as LoginBean)
                            UserInfoManager.instance.saveUserInfo(loginBean)
                            // Both the login and the registration channel receive true, so
                            // subscribers to the login channel also see a registration.
                            LiveDataBus.instance.getChannel(
                                "user_login_success_event",
                                Boolean::class.java
                            )
                                .postValue(true)
                            LiveDataBus.instance.getChannel(
                                "user_register_account_success_event",
                                Boolean::class.java
                            )
                                .postValue(true)
                            // run makes this the receiver, so page(this) gets the activity; the
                            // event carries the new uid as a string.
                            this@SetPasswordActivity.run {
                                DTracker.trackEvent()
                                    .event("clickRegSuccess")
                                    .feature("user")
                                    .data("u_id", loginBean.uid.toString())
                                    .page(this)
                                    .commit()
                            }

                            this@SetPasswordActivity.finish()
                            return

                        } else {
                            "${it.message}"
                        }
                    } else getString(R.string.unknown_text)
                    // A null result gives unknown_text; a nonzero errorCode gives the server
                    // message, and a null message becomes the text "null" through the template.
                    toast(this@SetPasswordActivity, errorText)
                    tracker(errorText)

                }

            });
        userViewModel.getForgetPasswordViewModel()
            .observe(this, object : Observer<BaseResult<Any>> {

                override fun onChanged(it: BaseResult<Any>?) {
                    // Same errorCode scheme as registration, but a failure here is only toasted
                    // and not tracked.
                    val errorText = if (it != null) {
                        if (it.errorCode == 0) {
                            toast(
                                this@SetPasswordActivity,
                                resources.getString(R.string.good_set_password_success)
                            )
                            finish()
                            return
                        } else {
                            "${it.message}"
                        }
                    } else resources.getString(R.string.unknown_text)
                    toast(this@SetPasswordActivity, errorText)
                }

            });
    }

    override fun initViews() {
        // Initial state: clear icon and warning hidden, agreement row shown only for registration.
        visibleLoginClearIV(false)
        showRegisterPage()
        showSetPwdWarning(false)
    }

    override fun initData() {

    }

    override fun setListener() {
        textChangeListener()
        ivSetPasswordClear.setOnClickListener {
            // Clearing fires onTextChanged with empty text, which hides the icon, disables the
            // button and hides the warning.
            etSetPassword.setText("")
        }
    }

    private fun isRegisterPage(): Boolean {
        return "flag_set_password_register" == setPasswordType
    }

    private fun isForgetPage(): Boolean {
        return "flag_set_password_forget_password" == setPasswordType
    }

    private fun textChangeListener() {
        etSetPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // TextUtils.isEmpty treats both null and zero length as empty.
                if (!TextUtils.isEmpty(s)) {
                    visibleLoginClearIV(true)
                    isClickLoginBtn(true)
                } else {
                    visibleLoginClearIV(false)
                    isClickLoginBtn(false)
                    // The warning is hidden only when the field is emptied; editing non-empty text
                    // leaves it visible until the next press.
                    showSetPwdWarning(false)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * isSelected drives the highlighted look and isClickable drives press handling; the check
     * below turns both on again whenever the field still has text, whatever state was passed.
     */
    private fun isClickLoginBtn(state: Boolean) {
        btSetPassword.isSelected = state
        btSetPassword.isClickable = state
        if (etSetPassword.text.toString().isNotEmpty()) {
            btSetPassword.isSelected = true
            btSetPassword.isClickable = true
        }
    }

    private fun visibleLoginClearIV(isVisible: Boolean) {
        ivSetPasswordClear.visibility = (if (isVisible) View.VISIBLE else View.GONE)
    }

    // At least six letters or digits, with one upper-case letter and one digit
    private fun isMatchUserPwd(s: CharSequence?): Boolean {
        // Lookaheads require an upper-case letter and a digit anywhere in the text. For example,
        // "Abc123" matches; "abc123" fails for lack of an upper-case letter; "Abc12" is too short;
        // "Abc_123" fails because the underscore is outside the allowed set.
        return !TextUtils.isEmpty(s) && RegexUtils.isMatch("^(?=.*?[A-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,}$", s)
    }

    private fun showRegisterPage() {
        if (isRegisterPage()) {
            // INVISIBLE keeps the row's space in the layout, unlike GONE.
            llRegisterLayout.visibility = View.VISIBLE
        } else llRegisterLayout.visibility = View.INVISIBLE
    }

    private fun showSetPwdWarning(isShow: Boolean) {
        if (isShow) {
            tvPwdWarning.visibility = View.VISIBLE
            val text = getString(R.string.set_password_warning_text)
            // Each time the warning appears, its text is tracked as a failure.
            tracker(text)
        } else {
            tvPwdWarning.visibility = View.GONE
        }

    }

    @OnClick(R.id.button_set_password)
    fun setPassword() {
        // Checks run in order: empty, then pattern, then the agreement box for registration; each
        // failure returns before any request is made.
        val newPassword = etSetPassword.text.toString()
        if (TextUtils.isEmpty(newPassword)) {
            val text = getString(R.string.password_tips)
            toast(this, text)
            tracker(text)
            return
        }

        if (!isMatchUserPwd(newPassword)) {
            showSetPwdWarning(true)
            return
        }
        // Clears a warning left by an earlier failed attempt once the pattern passes.
        showSetPwdWarning(false)

        if (isRegisterPage()) {
            if (!cbRegister.isChecked) {
                val text = getString(R.string.please_check_box_rules)
                toast(this, text)
                tracker(text)
                return
            }
            userViewModel.register(phoneNumber, newPassword, verifyCode)
        } else if (isForgetPage()) {
            userViewModel.forgetPassword(phoneNumber, newPassword, verifyCode)
        }

        // Reached only when every check passes, including when the type matches neither page and
        // nothing is sent.
        KeyboardUtils.hideSoftInput(this)

    }

    @OnClick(R.id.tv_register_rules)
    fun registerRules() {
        // Opens the agreement page in WebViewActivity, passing the address under the "url" extra.
        startActivity(
            Intent(this, WebViewActivity::class.java)
                .putExtra("url", "https://m.service.example/oapp/user/agreement")
        )
    }

    /**
     * Every tracked failure uses the event name clickRegFinish, even on the reset page; only the
     * errorText field tells the failures apart.
     */
    private fun tracker(errorText: String) {
        this.run {
            DTracker.trackEvent()
                .event("clickRegFinish")
                .feature("user")
                .data("errorText", errorText)
                .page(this)
                .commit()
        }
    }
}
