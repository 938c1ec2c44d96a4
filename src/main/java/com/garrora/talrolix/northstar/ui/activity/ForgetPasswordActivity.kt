/*
 * Drives a password-reset screen: the user enters a phone number, requests a code, types it in,
 * then taps next to have the code checked before moving on to set a new password. Text watchers
 * show or hide the clear icons, the warnings and the next button's state as the fields change.
 * Tapping send checks the number, starts a countdown driven by a self-rescheduling Handler
 * message, and asks UserViewModel to send the code. Checking the code also goes through
 * UserViewModel, and the observers registered in setViewModelObserve react to both results.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.viewmodel.UserViewModel
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.toast

/**
 * 忘记密码
 */
class ForgetPasswordActivity : NSBaseActivity() {

    private val WHAT_SEND_VERIFY_CODE = 1
    /**
     * Countdown length in ticks; with one tick per FLAG_INTERVAL_TIME this gives 60 seconds.
     */
    private val FORGET_PWD_TOTAL_TIME = 60
    /**
     * Used both as the countdown tick delay and as the minimum gap between accepted send taps.
     */
    private val FLAG_INTERVAL_TIME = 1000L
    /**
     * Ticks elapsed in the running countdown; hideVerifyCode resets it to 0 so the next countdown
     * starts full.
     */
    private var FORGET_PWD_CURRENT_TIME = 0
    /**
     * Set once a code has been sent and never cleared, so verifyLoginRule refuses to proceed until
     * a send has happened.
     */
    private var isGetVerifyCode = false

    private var lastTime: Long = 0

    @BindView(R.id.et_phone_number)
    lateinit var etPhoneNumber: EditText

    @BindView(R.id.iv_forget_password_clear)
    lateinit var ivForgetPasswordClear: ImageView

    @BindView(R.id.et_forget_password_verify_code)
    lateinit var etVerifyCode: EditText

    @BindView(R.id.iv_verify_code_clear)
    lateinit var ivVerifyCodeClear: ImageView

    @BindView(R.id.tv_forget_password_warning)
    lateinit var tvForgetPasswordWarning: TextView

    @BindView(R.id.tv_forget_pwd)
    lateinit var tvForgetPwd: TextView

    @BindView(R.id.tv_forget_pwd_small_warning)
    lateinit var tvForgetPwdSmallWarning: TextView

    @BindView(R.id.tv_forget_password_send_verify_code)
    lateinit var tvForgetPasswordSendVerifyCode: TextView

    @BindView(R.id.tv_forget_pwd_verify)
    lateinit var tvForgetPwdVerify: TextView

    @BindView(R.id.button_next)
    lateinit var btNext: Button

    private lateinit var userViewModel: UserViewModel

    /**
     * Built during field initialisation, so the Handler binds to the activity's main looper and
     * its callbacks may touch views.
     */
    private val forgetPwdHandler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message?): Boolean {
            when (msg?.what) {
                WHAT_SEND_VERIFY_CODE -> {
                    // Trace: send shows 60; tick k sets the count to k and shows 60-k, so tick 60
                    // shows 0 and schedules one more; tick 61 fails this test and restores the
                    // send button, about 61 seconds after the tap.
                    if (FORGET_PWD_CURRENT_TIME < FORGET_PWD_TOTAL_TIME) {
                        FORGET_PWD_CURRENT_TIME += 1
                        showVerifyCode(getSendTime((FORGET_PWD_TOTAL_TIME - FORGET_PWD_CURRENT_TIME).toString()))
                        refreshVerifyCodeText()
                    } else {
                        hideVerifyCode()
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false
        }
    })

    override fun initData() {

    }

    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
    }

    override fun getIntentData() {
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_forget_password
    }

    override fun getViewModel() {
        userViewModel =
            ViewModelProviders.of(this)[UserViewModel::class.java]
    }

    override fun setViewModelObserve() {
        userViewModel.sendViewModel.observe(this, Observer { data ->
            if (data?.errorCode == 0) {
                etVerifyCode.requestFocus()
            }
            val message: String = data.message.toString()
            if (!TextUtils.isEmpty(message)) {
                showCenterToast(message)
            }
        })
        userViewModel.checkVerifyCodeViewModel.observe(this, Observer { data ->
            if (data?.errorCode == 0) {
                val account = getPhoneNumber()
                val verifyCode = getVerifyCode()
                // The extras carry the phone number and the code entered here, so
                // SetPasswordActivity receives exactly what was just checked.
                startActivity(
                    Intent(this, SetPasswordActivity::class.java)
                        .putExtra(
                            "flag_set_password_register",
                            "flag_set_password_forget_password"
                        )
                        .putExtra("flag_set_password_phone_number", account)
                        .putExtra("flag_set_password_verify_code", verifyCode)
                )
                // Finishing removes this screen, so going back from the next screen does not
                // return here.
                finish()
                return@Observer
            }
            toast(data.message.toString())
        })
    }

    override fun initViews() {
        visibleForgetPasswordClearIV(false)
        visibleVerifyCodeClearIV(false)
        hideVerifyCode()
    }

    override fun setListener() {
        textChangeListener()

        ivForgetPasswordClear.setOnClickListener {
            etPhoneNumber.setText("")
        }
        ivVerifyCodeClear.setOnClickListener {
            etVerifyCode.setText("")
        }
    }

    /**
     * 监听
     */
    private fun textChangeListener() {
        isClickLoginBtn(false)
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // An empty phone field hides its warning and disables next; any text re-enables next
            // even if the code field is still empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    visibleForgetPasswordClearIV(true)
                    isClickLoginBtn(true)
                } else {
                    visibleForgetPasswordClearIV(false)
                    isClickLoginBtn(false)
                    visibleForgetPasswordWarning(true, false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Mirrors the phone watcher, but emptying this field hides the small code warning
            // instead.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    visibleVerifyCodeClearIV(true)
                    isClickLoginBtn(true)
                } else {
                    visibleVerifyCodeClearIV(false)
                    isClickLoginBtn(false)
                    visibleForgetPasswordWarning(false, false)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * 清除键是否可现
     */
    private fun visibleForgetPasswordClearIV(isVisible: Boolean) {
        ivForgetPasswordClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 清除键是否可现
     */
    private fun visibleVerifyCodeClearIV(isVisible: Boolean) {
        ivVerifyCodeClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 是否可点击登录
     */
    private fun isClickLoginBtn(state: Boolean) {
        // isSelected changes the button's look, and isClickable decides whether taps reach it.
        btNext.isSelected = state
        btNext.isClickable = state
    }

    @OnClick(R.id.button_next)
    fun checkVerifyCode() {
        val phoneNumber = etPhoneNumber.text.toString()
        val verifyCode = etVerifyCode.text.toString()
        // The keyboard is hidden before validation, so it closes even when a warning appears.
        KeyboardUtils.hideSoftInput(this)
        if (!verifyLoginRule(phoneNumber, verifyCode)) {
            return
        }
        userViewModel.checkVerifyCode(phoneNumber, verifyCode)
    }

    /**
     * 验证
     */
    private fun verifyLoginRule(account: String, verifyCode: String): Boolean {
        if (TextUtils.isEmpty(account)) {
            visibleForgetPasswordWarning(true, true)
            return false
        } else if (!RegexUtils.isMobileExact(account)) {
            visibleForgetPasswordWarning(true, true)
            return false
        }
        if (!isGetVerifyCode) {
            this.toast(getString(R.string.please_get_verify_code))
            return false
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length < 4) {
            visibleForgetPasswordWarning(false, true)
            return false
        }
        return true
    }

    /**
     * 错误提示
     */
    private fun visibleForgetPasswordWarning(isPhone : Boolean, isVisible : Boolean) {
        // isPhone picks which warning view to change: the phone warning when true, the code
        // warning otherwise.
        if (isPhone) {
            tvForgetPasswordWarning.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            tvForgetPwdSmallWarning.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

    }

    /**
     * 手机号
     */
    private fun getPhoneNumber() : String {
        return etPhoneNumber.text.toString()
    }

    /**
     * 手机号验证码
     */
    private fun getVerifyCode() : String {
        return etVerifyCode.text.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun showVerifyCode(time: String) {
        tvForgetPwdVerify.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the send button's layout space while the countdown text
        // covers that spot, and it can't be tapped meanwhile.
        tvForgetPasswordSendVerifyCode.visibility = View.INVISIBLE
        tvForgetPwdVerify.text = time
    }

    private fun hideVerifyCode() {
        tvForgetPwdVerify.visibility = View.INVISIBLE
        tvForgetPasswordSendVerifyCode.visibility = View.VISIBLE
        FORGET_PWD_CURRENT_TIME = 0
    }

    @OnClick(R.id.tv_forget_password_send_verify_code)
        /**
         * 验证码
         */
    fun sendVerifyCode() {
        val now = System.currentTimeMillis()
        // lastTime starts at 0, so the first tap always passes; later taps within 1000 ms of the
        // last accepted one are ignored.
        if (now - lastTime > FLAG_INTERVAL_TIME) {
            // lastTime is set before the phone check, so a tap with an invalid number also starts
            // the one-second throttle; a code counts as requested only once one is sent.
            lastTime = now
            val phone = etPhoneNumber.text.toString()
            if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileExact(phone)) {
                visibleForgetPasswordWarning(true, true)
                return
            }
            isGetVerifyCode = true
            // Clearing any pending tick before scheduling a new one keeps a single countdown
            // running.
            forgetPwdHandler.removeMessages(WHAT_SEND_VERIFY_CODE)
            showVerifyCode(getSendTime(FORGET_PWD_TOTAL_TIME.toString()))
            refreshVerifyCodeText()
            userViewModel.sendVerifyCode(phone, "1")
        }
    }

    private fun refreshVerifyCodeText() {
        forgetPwdHandler.sendEmptyMessageDelayed(WHAT_SEND_VERIFY_CODE, FLAG_INTERVAL_TIME)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the pending tick stops the Handler from updating views after the activity is
        // destroyed.
        forgetPwdHandler.removeMessages(WHAT_SEND_VERIFY_CODE)
    }

    /**
     * Fills the remaining seconds, such as "60", into the format held in the register_send_text
     * string resource.
     */
    private fun getSendTime(time: String): String {
        val string = resources.getString(R.string.register_send_text)
        return String.format(string, time)
    }

}
