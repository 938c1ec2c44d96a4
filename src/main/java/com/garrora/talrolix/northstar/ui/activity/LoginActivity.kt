/*
 * Drives the login form. Text watchers keep the clear icons, the warnings and the button state in
 * step with the two fields. A click checks the phone number and password locally and then asks
 * LoginViewModel to log in, and the result comes back through loginModel. A successful login saves
 * the user, notifies the LiveDataBus, lets the route held in InterceptCallbackHelper go on and
 * closes the page; closing without a login ends that route instead.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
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
import com.garrora.talrolix.northstar.common.InterceptCallbackHelper
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.LoginViewModel
import com.garrora.talrolix.northstar.widget.impl.AbsTextChangeListener
import com.garrora.uicommon.navigation.DNavigationBar

/**
 * 登录
 */
class LoginActivity : NSBaseActivity() {
    @BindView(R.id.et_login_name)
    lateinit var etLoginName: EditText

    @BindView(R.id.et_login_password)
    lateinit var etLoginPassword: EditText

    @BindView(R.id.button_login)
    lateinit var btnLogin: Button

    @BindView(R.id.tv_error_waning)
    lateinit var tvErrorWarning: TextView

    @BindView(R.id.tv_login_phone_number_warning)
    lateinit var tvLoginPhoneNumberWarning: TextView

    @BindView(R.id.iv_password_clear)
    lateinit var ivPasswordClear: ImageView

    @BindView(R.id.iv_login_name_clear)
    lateinit var ivLoginNameClear: ImageView

    @BindView(R.id.ll_tv_login_register)
    lateinit var llTVLoginRegister: LinearLayout

    /**
     * Set in getViewModel. setViewModelObserve and login both use it, so it must be set before
     * either runs.
     */
    private lateinit var loginViewModel: LoginViewModel

    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_login
    }

    override fun getIntentData() {

    }

    override fun initData() {

    }

    override fun getViewModel() {
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    override fun setViewModelObserve() {
        loginViewModel.loginModel.observe(this, Observer {
            // Only errorCode 0 counts as a successful login.
            if (it != null && it.errorCode == 0) {
                // loginModel carries the LoginBean as Any
                UserInfoManager.instance.saveUserInfo(it.result as LoginBean)
                LiveDataBus.getInstance().getChannel("user_login_success_event", Boolean::class.java)
                    .postValue(true)
                // 登录拦截时，继续打开原来要去的页面
                InterceptCallbackHelper.instance.onContinue()
                // onContinue has already cleared the helper, so the onStop call in onDestroy finds
                // nothing left to end.
                finish()
            } else {
                // 将服务器返回的错误展示在密码下方
                showErrorWarning(it.message.toString())
            }
        })
        // 注册成功即已登录，关闭登录页
        LiveDataBus.getInstance().getChannel("user_register_account_success_event", Boolean::class.java)
            .observe(this, Observer {
                // Registering logs the user in, so the held route goes on just as after a login,
                // before the page closes.
                InterceptCallbackHelper.instance.onContinue()
                finish()
            })
    }

    override fun initViews() {
        // 输入框都有内容后才可点击登录
        isClickLoginBtn(false)
        // Both fields start empty, so the clear icons and the warnings start hidden; the text
        // watchers show them again as input arrives.
        visibleLoginNameClearIV(false)
        visiblePasswordClearIV(false)
        tvLoginPhoneNumberWarning.visibility = View.GONE
        tvErrorWarning.visibility = View.GONE
    }

    override fun setListener() {
        textChangeListener()
        // 当点击了 “清除” 小按钮，会将该按钮下方 EditText 输入框中内容进行清空
        ivLoginNameClear.setOnClickListener {
            // Setting empty text fires the watcher, which hides this icon and the phone warning
            // and disables the login button.
            etLoginName.setText("")
        }
        ivPasswordClear.setOnClickListener {
            // Works like the name field's clear icon; the password watcher also hides the server
            // error.
            etLoginPassword.setText("")
        }
    }

    /**
     * 作用: 对手机号和密码输入框进行监听，清空时隐藏各自的警告文案
     */
    private fun textChangeListener() {
        etLoginName.addTextChangedListener(object : AbsTextChangeListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                visibleLoginNameClearIV(!TextUtils.isEmpty(s))
                if (TextUtils.isEmpty(s)) tvLoginPhoneNumberWarning.visibility = View.GONE
                // Each watcher checks its own new text and the other field, so the button is
                // enabled only while both fields are non-empty. For example, typing a name while
                // the password is empty keeps the button off.
                isClickLoginBtn(!TextUtils.isEmpty(s) && etLoginPassword.text.isNotEmpty())
            }
        })
        etLoginPassword.addTextChangedListener(object : AbsTextChangeListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                visiblePasswordClearIV(!TextUtils.isEmpty(s))
                if (TextUtils.isEmpty(s)) tvErrorWarning.visibility = View.GONE
                isClickLoginBtn(!TextUtils.isEmpty(s) && etLoginName.text.isNotEmpty())
            }
        })
    }

    private fun visibleLoginNameClearIV(isVisible: Boolean) {
        ivLoginNameClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun visiblePasswordClearIV(isVisible: Boolean) {
        ivPasswordClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showErrorWarning(text: String) {
        tvErrorWarning.text = text
        tvErrorWarning.visibility = View.VISIBLE
    }

    private fun isClickLoginBtn(isClick: Boolean) {
        // isSelected sets the selected state used for styling; isClickable decides whether taps
        // reach login().
        btnLogin.isSelected = isClick
        btnLogin.isClickable = isClick
    }

    /**
     * 作用: 对手机号和密码进行校验
     * @return 校验是否通过
     */
    private fun verifyLoginRule(username: String, password: String): Boolean {
        // An empty or non-mobile username shows the phone warning and returns here, before the
        // password is checked.
        if (TextUtils.isEmpty(username) || !RegexUtils.isMobileExact(username)) {
            tvLoginPhoneNumberWarning.visibility = View.VISIBLE
            return false
        }
        // A valid number clears any earlier phone warning, even if the password check below fails.
        tvLoginPhoneNumberWarning.visibility = View.GONE
        if (TextUtils.isEmpty(password)) {
            showErrorWarning(getString(R.string.please_input_sure_pwd))
            return false
        }
        return true
    }

    @OnClick(R.id.button_login)
    fun login() {
        val username = etLoginName.text.toString()
        val password = etLoginPassword.text.toString()
        // The keyboard closes on every click, whether or not the checks pass.
        KeyboardUtils.hideSoftInput(this)
        if (!verifyLoginRule(username, password)) return
        // Hides the last server error before the new request; a new failure shows it again through
        // the observer.
        tvErrorWarning.visibility = View.GONE
        loginViewModel.login(username, password)
    }

    @OnClick(R.id.ll_tv_login_register)
    fun loginRegister() {
        // If registration succeeds and user_register_account_success_event is posted, the observer
        // in setViewModelObserve closes this page too.
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    @OnClick(R.id.tv_forget_password)
    fun forgetPassword() {
        startActivity(Intent(this, ForgetPasswordActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // 未登录就关闭时，登录拦截的页面不再打开（重建不算关闭）
        if (isFinishing) InterceptCallbackHelper.instance.onStop()
    }
}
