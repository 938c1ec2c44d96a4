/*
 * Runs a phone-number registration screen: the user types a number, requests a verification code,
 * then presses Next to have that code checked through CheckVerifyCodeViewModel. On success it
 * opens SetPasswordActivity with the number and code as extras and finishes itself. The resend
 * countdown is driven by a Handler that posts one message per second. The Handler bumps a counter
 * that lives in the companion object, so every instance of this activity shares it.
 * setViewModelObserve dereferences both view models with !!, so getViewModel must run before it.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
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
import com.garrora.talrolix.northstar.viewmodel.CheckVerifyCodeViewModel
import com.garrora.talrolix.northstar.viewmodel.SendVerifyCodeViewModel
import com.garrora.talrolix.tracker.DTracker
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.toast

class RegisterActivity : NSBaseActivity() {
    @BindView(R.id.et_register_name)
    lateinit var etRegisterName: EditText

    @BindView(R.id.iv_register_name_clear)
    lateinit var ivRegisterNameClear: ImageView

    @BindView(R.id.tv_register_phone_number_warning)
    lateinit var tvRegisterPhoneNumberWarning: TextView

    @BindView(R.id.tv_register_send_verify_code)
    lateinit var tvRegisterSendVerifyCode: TextView

    @BindView(R.id.et_register_verify_code)
    lateinit var etRegisterVerifyCode: EditText

    @BindView(R.id.iv_verify_code_clear)
    lateinit var ivVerifyCodeClear: ImageView

    @BindView(R.id.tv_register_verify_code_warning)
    lateinit var tvRegisterVerifyCodeWarning: TextView

    @BindView(R.id.button_register_next)
    lateinit var btRegister: Button

    @BindView(R.id.tv_register_verify_code)
    lateinit var tvRegisterVerifyCode: TextView
    /**
     * Both are null until getViewModel assigns them; ViewModelProviders scopes them to this
     * activity, so the same instances survive configuration changes.
     */
    var checkVerifyCodeViewModel: CheckVerifyCodeViewModel? = null
    var sendVerifyCodeViewModel: SendVerifyCodeViewModel? = null

    /**
     * Becomes true once a send request has gone out for a valid number and is never reset
     * afterwards; verifyLoginRule refuses Next until it is true.
     */
    private var isGetVerifyCode: Boolean = false
    /**
     * Timestamp of the last accepted tap on the send link, used to ignore repeat taps within
     * FLAG_INTERVAL_TIME.
     */
    private var lastTime: Long = 0

    /**
     * Created with no Looper argument during construction, so it runs on the main thread and may
     * touch views directly.
     */
    private val registerHandler =
        Handler(Handler.Callback
            {
                if (it.what == WHAT_SEND_VERIFY_CODE) {
                    // Trace: sendVerifyCode shows 60 with the counter at 0, and the first tick
                    // makes it 1 and shows 59. The tick that takes it to 60 shows 0 and schedules
                    // one more tick. That last tick fails this test and restores the send link,
                    // about 61 seconds after the tap.
                    if (REGISTER_CURRENT_TIME < REGISTER_TOTAL_TIME) {
                        REGISTER_CURRENT_TIME++
                        var sendTime = getSendTime((REGISTER_TOTAL_TIME - REGISTER_CURRENT_TIME).toString())
                        showVerifyCode(sendTime)
                        refreshVerifyCodeText()
                    } else {
                        hideVerifyCode()
                    }
                }
                // Returning false lets the message also reach the Handler's own handleMessage.
                return@Callback false
            })

    /**
     * Inserts the remaining seconds, already converted to text, into the register_send_text format
     * resource.
     */
    private fun getSendTime(time: String) =
        String.format(resources.getString(R.string.register_send_text), time)

    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_register;
    }

    override fun getIntentData() {

    }

    override fun initData() {

    }

    override fun getViewModel() {
        checkVerifyCodeViewModel = ViewModelProviders.of(this).get(CheckVerifyCodeViewModel::class.java)
        sendVerifyCodeViewModel = ViewModelProviders.of(this).get(SendVerifyCodeViewModel::class.java)
    }

    override fun setViewModelObserve() {
        // Focus moves to the code field only on errorCode 0, but any non-empty server message is
        // toasted whether the send succeeded or not.
        sendVerifyCodeViewModel!!.getSendViewModel().observe(this, Observer {
            if (it != null && it.errorCode == 0) {
                etRegisterVerifyCode.requestFocus()
            }
            // 将错误进行 toast 展示
            val message = it.message.toString()
            if (!TextUtils.isEmpty(message)) {
                showCenterToast(message)
            }
        })
        // On success it re-reads both fields at this moment rather than the values that were
        // submitted, and passes them under the keys SetPasswordActivity reads. The activity is
        // then finished so Back does not return here.
        checkVerifyCodeViewModel!!.checkViewModel.observe(this, Observer {
            if (it != null && it.errorCode == 0) {
                var phone = getPhoneNumber()
                var verifyCode = getVerifyCode()
                hideSoftInput()
                startActivity(
                    Intent(
                        this,
                        SetPasswordActivity::class.java
                    ).putExtra("flag_set_password_register", "flag_set_password_register")
                        .putExtra("flag_set_password_phone_number", phone)
                        .putExtra("flag_set_password_verify_code", verifyCode)
                )
                finish()
            } else {
                // 将错误进行 toast 展示
                toast(this, it.message.toString())
                // A failed check is also reported through tracker with the server message as the
                // reason.
                tracker(it.message!!)
            }
        })

    }

    override fun initViews() {
        // 初始化控件视图
        // 点击 ”下一步“ 按钮首先进行默认禁用，当输入框中有内容时，会自动打开点击
        isClickLoginBtn(false)
        // 隐藏验证码发送倒计时
        hideVerifyCode()
        // 隐藏手机号输入框里的清除控件
        visibleRegisterClearIV(false)
        // 隐藏验证码输入框里的清除控件
        visibleVerifyCodeClearIV(false)
        // 隐藏手机号下方的警告文案
        visibleRegisterWarning(true, false)
        // 隐藏验证码下方的警告文案
        visibleRegisterWarning(false, false)
    }

    override fun setListener() {
        // 手机号输入框和验证码输入框状态监听
        textChangeListener()
        // 当点击了 “清除” 小按钮，会将该按钮下方 EditText 输入框中内容进行清空
        ivRegisterNameClear.setOnClickListener {
            // Clearing the text fires the field's watcher, which hides this icon and disables
            // Next.
            etRegisterName.setText("")
        }
        // 当点击了 “清除” 小按钮，会将该按钮下方 EditText 输入框中内容进行清空
        ivVerifyCodeClear.setOnClickListener {
            etRegisterVerifyCode.setText("")
        }
    }

    /**
     * 作用: 隐藏软键盘
     */
    private fun hideSoftInput() {
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * 作用: 对手机号和验证码输入框进行监听，根据各个按钮的显示和隐藏来设置
     */
    private fun textChangeListener() {
        // 手机号输入框状态监听
        etRegisterName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Next follows whichever field changed last: typing a code enables it even when the
            // phone field is empty. verifyLoginRule then rejects the empty phone on press.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 当手机号输入框中有输入内容的时候，显示 “清除” 小按钮，否则隐藏
                if (!TextUtils.isEmpty(s)) {
                    visibleRegisterClearIV(true)
                    isClickLoginBtn(true)
                } else {
                    visibleRegisterClearIV(false)
                    isClickLoginBtn(false)
                    // Emptying the phone field also hides its warning, so a stale error does not
                    // stay under a blank field.
                    visibleRegisterWarning(true, false)
                }
            }

        })
        // 验证码输入框状态监听
        etRegisterVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 将验证码输入框中的状态重新赋予 ”清除“ 按钮
                val hasText = !TextUtils.isEmpty(s)
                if (hasText) {
                    visibleVerifyCodeClearIV(true)
                    isClickLoginBtn(true)
                } else {
                    visibleVerifyCodeClearIV(false)
                    isClickLoginBtn(false)
                    // Same as the phone watcher: an empty code field hides the code warning.
                    visibleRegisterWarning(false, false)
                }
            }
        })
    }

    /**
     * 作用: 显示或者隐藏手机号输入框中的 ”清除“ 按钮
     * @param isVisible 是否显示
     */
    private fun visibleRegisterClearIV(isVisible: Boolean) {
        ivRegisterNameClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 作用: 显示或者隐藏验证码的 ”清除“ 按钮
     * @param isVisible 是否显示
     */
    private fun visibleVerifyCodeClearIV(isVisible: Boolean) {
        ivVerifyCodeClear.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 打开或者隐藏手机号和验证码警告文案
     * @param isPhone true: 手机  false: 验证码
     * @param isVisible true显示 false 隐藏
     */
    private fun visibleRegisterWarning(isPhone: Boolean, isVisible: Boolean) {
        if (isPhone) {
            tvRegisterPhoneNumberWarning.visibility = if (isVisible) View.VISIBLE else View.GONE
        } else {
            tvRegisterVerifyCodeWarning.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 作用: 对手机号和验证码进行校验
     * @param username 手机号
     * @param verifyCode 验证码
     * @return 校验是否通过
     */
    private fun verifyLoginRule(username: String, verifyCode: String): Boolean {
        // Checks run in this order and stop at the first failure: empty phone, malformed phone, no
        // code requested yet, code too short. Both phone checks show the same warning and tracking
        // text.
        if (TextUtils.isEmpty(username)) {
            visibleRegisterWarning(true, true)
            tracker(resources.getString(R.string.warning_input_success_phone_number))
            return false
        }
        if (!RegexUtils.isMobileExact(username)) {
            visibleRegisterWarning(true, true)
            tracker(resources.getString(R.string.warning_input_success_phone_number))
            return false
        }
        if (!isGetVerifyCode) {
            toast(this, getString(R.string.please_get_verify_code))
            tracker(getString(R.string.please_get_verify_code))
            return false
        }
        // Only length is checked here; for example "123" is rejected, while "1234" or longer is
        // passed on to the server for the real check.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length < 4) {
            visibleRegisterWarning(false, true)
            return false
        }
        return true
    }

    companion object {
        private const val WHAT_SEND_VERIFY_CODE: Int = 1
        /**
         * Mutable and static, so its value outlives any single activity instance; only
         * hideVerifyCode resets it to 0.
         */
        private var REGISTER_CURRENT_TIME: Int = 0
        private const val REGISTER_TOTAL_TIME: Int = 60
        /**
         * Serves both as the countdown tick and as the minimum gap between accepted send taps.
         */
        private const val FLAG_INTERVAL_TIME = 1000L
    }

    @SuppressLint("SetTextI18n")
    private fun showVerifyCode(time: String) {
        // INVISIBLE rather than GONE keeps the layout from shifting, and an invisible view does
        // not receive taps, so a second send cannot start during the countdown.
        tvRegisterSendVerifyCode.visibility = View.INVISIBLE
        tvRegisterVerifyCode.visibility = View.VISIBLE
        tvRegisterVerifyCode.text = time
    }

    private fun hideVerifyCode() {
        tvRegisterSendVerifyCode.visibility = View.VISIBLE
        tvRegisterVerifyCode.visibility = View.INVISIBLE
        REGISTER_CURRENT_TIME = 0
    }

    private fun refreshVerifyCodeText() {
        // Schedules exactly one tick; each tick schedules the next one until the counter reaches
        // REGISTER_TOTAL_TIME.
        registerHandler.sendEmptyMessageDelayed(WHAT_SEND_VERIFY_CODE, FLAG_INTERVAL_TIME)
    }

    /**
     * 打开或恢复 ”下一步“ 按钮的点击事件
     * @param isClick
     */
    private fun isClickLoginBtn(isClick: Boolean) {
        btRegister.isSelected = isClick
        btRegister.isClickable = isClick
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending tick so the handler does not update views after the activity is
        // destroyed.
        registerHandler.removeMessages(WHAT_SEND_VERIFY_CODE)
    }

    @OnClick(R.id.button_register_next)
    fun registerNext() {
        var phone = getPhoneNumber()
        var verifyCode = getVerifyCode()
        hideSoftInput()
        // The keyboard is hidden even when validation fails, so the warnings shown are not covered
        // by it.
        if (!verifyLoginRule(phone, verifyCode)) return
        checkVerifyCodeViewModel!!.checkVerifyCode(phone, verifyCode)
    }

    @OnClick(R.id.tv_register_send_verify_code)
    fun sendVerifyCode() {
        val username: String = etRegisterName.getText().toString()
        val now = System.currentTimeMillis()
        //是否间隔了一秒
        if (now - lastTime > FLAG_INTERVAL_TIME) {
            lastTime = now
            if (TextUtils.isEmpty(username) || !RegexUtils.isMobileExact(username)) {
                visibleRegisterWarning(true, true)
                return
            }
            isGetVerifyCode = true
            visibleRegisterWarning(true, false)
            // Clears any tick still queued so two countdown chains cannot run at once.
            registerHandler.removeMessages(WHAT_SEND_VERIFY_CODE)
            val sendTime = getSendTime(REGISTER_TOTAL_TIME.toString())
            showVerifyCode(sendTime)
            refreshVerifyCodeText()
            // 网络请求发送验证码
            sendVerifyCodeViewModel!!.sendVerifyCode(username, "0")
        }
    }

    /**
     * 作用: 获取输入框中的手机号和验证码信息
     * @return
     */
    private fun getPhoneNumber() = etRegisterName.text.toString()

    private fun getVerifyCode() = etRegisterVerifyCode.text.toString()

    @OnClick(R.id.button_login_register)
    fun goLogin() {
        // LoginActivity is started without finishing this activity, so Back returns to the
        // registration form.
        var intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * 埋点上报输入校验失败原因
     *
     * @param failReason
     */
    private fun tracker(failReason: String) {
        // Sends one clickRegNextStep event under the user feature, tagged with this page, carrying
        // the failure text as errorText.
        DTracker.trackEvent()
            .event("clickRegNextStep")
            .feature("user")
            .data("errorText", failReason)
            .page(this)
            .commit()
    }
}
