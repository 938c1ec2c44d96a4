/*
 * Runs the settings screen, which offers password change, logout, feedback and an about page.
 * Changing the password takes three steps: changePwd opens UpdatePasswordActivity for a result,
 * onActivityResult passes the returned old and new passwords to userViewModel.changePassword, and
 * the observer set in setViewModelObserve shows the outcome as a toast. Logout asks for
 * confirmation in a dialog before it clears the stored user, broadcasts the logout and closes the
 * screen. userViewModel is lateinit, so getViewModel must run before setViewModelObserve or
 * onActivityResult reads it.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import butterknife.OnClick
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.viewmodel.UserViewModel
import com.garrora.talrolix.northstar.widget.dialog.LogoutDialogFragment
import com.garrora.uicommon.navigation.DNavigationBar
import unnamed.toast

class SettingActivity : NSBaseActivity() {

    override fun getContentViewId(): Int = R.layout.layout_setting

    override fun setTitleBar(navigationBar: DNavigationBar) {
        setDHStatusBar(Color.WHITE)
        val title = getString(R.string.setting_title)
        showCenterTitle(title)
    }

    override fun getIntentData() {

    }

    /**
     * Assigned only in getViewModel; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userViewModel: UserViewModel

    @BindView(R.id.ll_setting)
    lateinit var llSetting: LinearLayout

    @BindView(R.id.rl_bt_logout)
    lateinit var rlBtLogout: RelativeLayout

    override fun getViewModel() {
        // Scoping the ViewModel to this activity keeps the same instance, and its pending result,
        // across configuration changes.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun setViewModelObserve() {
        // Tied to this activity's lifecycle, so results arrive only while it is active and the
        // observer is removed on destroy.
        userViewModel.changePasswordViewModel.observe(this, object : Observer<BaseResult<Any>> {
            override fun onChanged(result: BaseResult<Any>?) {
                // errorCode 0 counts as success; any other code shows the result's message
                // instead, and an empty message shows nothing.
                if (result != null && result.errorCode == 0) {
                    toast(this@SettingActivity, "修改密码成功")
                } else {
                    val errorMsg = result!!.message.toString()
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toast(this@SettingActivity, errorMsg)
                    }
                }
            }
        })
    }

    override fun initViews() {
        //根据是否登录显示退出按钮
        if (UserInfoManager.getInstance().isLogin()) {
            // Checked each time initViews runs; GONE also removes the space the views would take.
            llSetting.visibility = View.VISIBLE
        } else {
            llSetting.visibility = View.GONE
        }
    }

    @OnClick(R.id.rl_bt_logout)
    fun logout() {
        // A new dialog is built on every click, with its own callback.
        val logoutDialogFragment = LogoutDialogFragment()
        logoutDialogFragment.logoutCallback = object : LogoutDialogFragment.LogoutCallback {
            override fun onClickListener(isSure: Boolean) {
                if (isSure) {
                    // The stored user is cleared before the broadcast, so listeners that react to
                    // it already see a logged-out state.
                    UserInfoManager.getInstance().clear()
                    // Subscribers must use the same channel name and the Boolean type to receive
                    // this value.
                    LiveDataBus.getInstance().getChannel("user_logout_success_event", Boolean::class.java).postValue(true)
                    finish()
                }
            }
        }
        // The activity's own string form serves as the fragment tag.
        logoutDialogFragment.show(supportFragmentManager, this.toString())
    }

    @OnClick(R.id.ll_changePwd)
    fun changePwd() {
        val intent = Intent(this, UpdatePasswordActivity::class.java)
        // The request code lets onActivityResult tell this result apart from others.
        startActivityForResult(intent, REQUEST_CHANGE_PASSWORD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leaving UpdatePasswordActivity with back sets no result, so resultCode is not RESULT_OK
        // and no request is sent.
        if (requestCode == REQUEST_CHANGE_PASSWORD && resultCode == RESULT_OK && data != null) {
            // This line starts the request itself; its reply comes back through
            // changePasswordViewModel to the observer above.
            userViewModel.changePassword(data.getStringExtra(UpdatePasswordActivity.OLD_PASSWORD)!!,
                    data.getStringExtra(UpdatePasswordActivity.NEW_PASSWORD)!!)
        }
    }

    companion object {
        private const val REQUEST_CHANGE_PASSWORD = 1
    }

    @OnClick(R.id.ll_feedback)
    fun feedback() {
        // Opens the feedback SDK's own screen; this activity gets nothing back from it.
        FeedbackAPI.openFeedbackActivity()
    }

    @OnClick(R.id.ll_aboutMe)
    fun aboutMe() {
        val intent = Intent(this, AboutMeActivity::class.java)
        startActivity(intent)
    }

    override fun initData() {

    }

    override fun setListener() {

    }
}
