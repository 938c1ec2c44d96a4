package com.garrora.talrolix.northstar.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import butterknife.OnClick
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.intercept.InterceptLogin
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.viewmodel.MyViewModel
import unnamed.toast

/**
 * 我的
 *
 */
class MineFragment : BaseFragment() {

    @BindView(R.id.tv_mine_red_count)
    lateinit var tvMineRedCount: TextView

    @BindView(R.id.ll_login_layout)
    lateinit var llLoginLayout: LinearLayout

    @BindView(R.id.tv_user_name)
    lateinit var tvUserName: TextView

    @BindView(R.id.tv_slogan)
    lateinit var tvSlogan:TextView

    private lateinit var myViewModel: MyViewModel



    override fun init(savedInstanceState: Bundle?) {

        showMsgCount(0)
        msgCountViewModel();
    }

    private fun isLogin() = UserInfoManager.getInstance().isLogin()

    private fun msgCountViewModel(){
        myViewModel = ViewModelProviders.of(this).get(MyViewModel::class.java)
        myViewModel.myMessageUnReadCountViewModel.observe(this, androidx.lifecycle.Observer {

            if (it != null && it.errorCode == 0){
                it.result?.let { it1 ->
                    showMsgCount(it1.total)
                }
            }else{
                val error: String = it.message.toString()
                if (!TextUtils.isEmpty(error)) {
                    toast(this, error)
                }
            }
        })

        getUnReadMsgCount()
    }

    private fun getUnReadMsgCount() {
        if (isLogin()){
            myViewModel.myMessageUnReadCount()
        } else {
            showMsgCount(0)
        }
    }

    //我的消息
    @OnClick(R.id.ll_my_message)
    fun clickMessage() {
        DRouter.getInstance().route("talrolix://mine/redirect/message")
            .addIntercept(InterceptLogin(activity!!))
            .start(activity, null)
    }

    //我的咨询
    @OnClick(R.id.ll_my_consultation)
    fun clickConsultation() {
        DRouter.getInstance().route("talrolix://mine/redirect/consultation")
            .addIntercept(InterceptLogin(activity!!))
            .start(activity, null)
    }

    //我的诊断
    @OnClick(R.id.ll_my_diagnosis)
    fun clickDiagnosis() {
        DRouter.getInstance().route("talrolix://mine/redirect/diagnosis")
            .addIntercept(InterceptLogin(activity!!))
            .start(activity, null)
    }


    //设置
    @OnClick(R.id.ll_my_setting)
    fun clickSetting() {
        DRouter.getInstance().route("talrolix://mine/redirect/setting")
                .start(activity, null)
    }

    @OnClick(R.id.btn_login)
    fun login(){
        if (!isLogin()) toLogin()
    }

    private fun showUserName() {
        if ( isLogin()) {
            var userName = UserInfoManager.getInstance().getUserName()
            if ( TextUtils.isEmpty(userName)) {
                val key = resources.getString(R.string.user_show_default_name)
                userName = String.format(key, UserInfoManager.getInstance().getUserMobile())
            }
            tvUserName.text = userName
            tvUserName.setOnClickListener(null)
        } else {
            tvUserName.text =  resources.getString(R.string.mine_login)
            tvUserName.setOnClickListener {
                toLogin()
            }
        }
    }

    private fun toLogin() {
        DRouter.getInstance().route("talrolix://login/redirect/login")
                .start(activity, null)
    }

    override fun getLayoutId() = R.layout.mine

    //新消息数量
    private fun showMsgCount(msgCount: Int) {
        if (msgCount > 0 && isLogin()) {
            tvMineRedCount.text = msgCount.toString()
            tvMineRedCount.visibility = View.VISIBLE
        } else {
            tvMineRedCount.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()

        showUserName()
        getUnReadMsgCount()
    }
}
