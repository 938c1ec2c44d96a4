/*
 * Shows a full-screen launch screen that loads public config and checks runtime permissions, then
 * opens the main page after a fixed delay. In onCreate the window flags are set before
 * super.onCreate, and the ViewModel is created before the config load and the permission check use
 * it. Every permission outcome queues the same delayed FLAG_ENTER_MAIN message. When that message
 * fires, the handler opens the main route and any pushed route, then finishes. onDestroy removes
 * the pending message, so a splash that is already gone never opens the main page.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.utils.ConfigInfoHelper
import com.garrora.talrolix.northstar.viewmodel.UpdateViewModel
import com.garrora.uicommon.navigation.DNavigationBar
import com.yanzhenjie.permission.AndPermission
import unnamed.toast

class SplashActivity : BaseActivity() {

    private lateinit var updateViewModel : UpdateViewModel

    companion object {
        /**
         * 跳转到主页
         */
        const val FLAG_ENTER_MAIN = 0

        const val FLAG_REQUEST_PERMISSION = 100

        /**
         * Milliseconds; every permission path waits this long before navigating.
         */
        const val DELAY_TIME = 3000L

        /**
         * The decoded route of a notification tapped while the app was not running.
         */
        const val PUSH_ROUTER = "push_router"
    }

    /**
     * All three are requested in one runtime prompt.
     */
    private val permissions = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)


    /**
     * Created with no Looper argument while the activity is constructed, so messages run on the
     * main thread; the callback returns true for every message, and ignores any what other than
     * FLAG_ENTER_MAIN.
     */
    private var splashHandler: Handler = Handler(Handler.Callback {
        when (it.what) {
            FLAG_ENTER_MAIN -> {
                startMainActivity()
                // Finishing here keeps back on the main page from returning to the splash.
                finish()
            }
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        initWindowConfig()
        super.onCreate(savedInstanceState)
        updateViewModel = ViewModelProviders.of(this).get(UpdateViewModel::class.java)
        initPublicConfigInfo()
        permissionCheck()
    }

    /**
     * 初始化全屏窗口
     */
    private fun initWindowConfig() {
        val decorView = window.decorView
        // These flags let content draw under the status and navigation bars and hide both bars.
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        decorView.systemUiVisibility = option
    }

    private fun permissionCheck() {
        // When every permission is already held, no prompt appears and the timer starts at once.
        if (AndPermission.hasPermissions(this, permissions)) { //权限已申请
            splashHandler.sendEmptyMessageDelayed(FLAG_ENTER_MAIN, DELAY_TIME)
        } else { //申请权限
            // Granted or denied, the same delayed navigation is queued once the user answers;
            // denial only adds a toast, so a refusal never blocks launch.
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .onGranted { permission ->
                        splashHandler.sendEmptyMessageDelayed(FLAG_ENTER_MAIN, DELAY_TIME)
                    }
                    .onDenied { permissions ->
                        toast(this, getString(R.string.question_permission_tip))
                        splashHandler.sendEmptyMessageDelayed(FLAG_ENTER_MAIN, DELAY_TIME)
                    }
                    .start()
        }
    }

    private fun initPublicConfigInfo() {
        // The config keys are sent as one comma-separated string.
        updateViewModel.loadPublicConfigInfo("grade,consultation_sort,consultation_solve_tag")

        // LiveData delivers the latest value to an observer when it becomes active, so registering
        // after the load call does not lose the result.
        updateViewModel.configViewModel.observe(this, Observer {
            if (it.errorCode == 0) {
                val result = it.result
                // The result is serialized back to JSON text for storage; a nonzero errorCode
                // saves nothing.
                val config = Gson().toJson(result)
                ConfigInfoHelper.getInstance().savePublicConfigInfo(config)
                Log.e(tag, "configInfo:" + config)
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the queued message stops navigation after the splash is destroyed, for example
        // when the user leaves during the 3000 ms delay.
        splashHandler.removeMessages(FLAG_ENTER_MAIN)
    }


    private fun startMainActivity() {
        // The main route opens first, so any pushed page lands on top of it.
        DRouter.getInstance().route("talrolix://main/redirect/main").start(this, null)
        // The pushed page opens over the main screen.
        intent.getStringExtra(PUSH_ROUTER)?.let { DRouter.getInstance().route(it).start(this, null) }
    }

    override fun initTitleBar(navigationBar: DNavigationBar): Boolean {
        return false
    }


}
