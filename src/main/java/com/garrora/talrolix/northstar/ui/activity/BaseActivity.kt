/*
 * Base activity that wraps a subclass's content in a vertical LinearLayout, optionally topped by a
 * navigation bar that the subclass configures through initTitleBar. onCreate builds this root
 * before any content exists, so subclasses must call super.onCreate before setContentView. Both
 * setContentView overloads end in the View variant, which places the content under the bar and
 * then binds ButterKnife views. While the activity is resumed it listens for the in-app
 * "action.login" broadcast; the receiver clears user info and routes to the login page.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import butterknife.ButterKnife
import butterknife.Unbinder

import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.dpush.DPushManager
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.inflateLayout

abstract class BaseActivity : AppCompatActivity() {


    private lateinit var rootLinLayout: LinearLayout
    /**
     * Set in onResume and reset to null in onPause, so it is non-null only while the activity is
     * in the foreground.
     */
    private var loginReceiver: LoginReceiver? = null
    private var unbinder: Unbinder? = null
    //标题栏
    private lateinit var navigationBar: DNavigationBar

    /**
     * Uses the runtime class, so a subclass gets its own name, e.g. "IdCategoryActivity" rather
     * than "BaseActivity".
     */
    protected val tag: String = this.javaClass.simpleName


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.ActivityTheme)
        // Must run here, before any setContentView call, because it initializes the lateinit root
        // layout that setContentView uses.
        createTitleBar()
        //登录
        DPushManager.getInstance().loginIn(this)
    }

    override fun setContentView(view: View?) {
        // The content is added after the navigation bar (if one was added), so it sits below the
        // bar in the vertical layout.
        rootLinLayout.addView(view)
        super.setContentView(rootLinLayout)
        // Binding happens after the root is attached so @BindView lookups can find the content
        // views; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this)
    }

    override fun setContentView(layoutResID: Int) {
        // The layout is inflated against a throwaway FrameLayout without attaching it, then routed
        // through the View overload so it gets wrapped too.
        setContentView(inflateLayout(this, layoutResID, FrameLayout(this), false))
    }

    /**
     * 创建标题栏
     */
    private fun createTitleBar() {
        rootLinLayout = LinearLayout(this)
        rootLinLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootLinLayout.orientation = LinearLayout.VERTICAL

        navigationBar = DNavigationBar(this)
        navigationBar.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.titlebar_height))

        // If initTitleBar returns false, the bar is configured but never added, and the content
        // fills the whole root.
        if (initTitleBar(navigationBar)) {
            rootLinLayout.addView(navigationBar)
            navigationBar.build()
        }
    }

    /**
     * 自定义化一个标题栏
     */
    abstract fun initTitleBar(navigationBar: DNavigationBar): Boolean

    override fun onResume() {
        super.onResume()
        registerReceiver()
    }

    override fun onPause() {
        super.onPause()
        // The null check makes repeated onPause calls harmless, and clearing the field pairs each
        // unregister with exactly one registration.
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver)
            loginReceiver = null
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (unbinder != null) {
            unbinder?.unbind()
        }
    }

    /**
     * Runs only while some BaseActivity is resumed. It shows the re-login toast, clears stored
     * user info, then routes to the login redirect.
     */
    class LoginReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) {
                throw NullPointerException()
            }
            Toast.makeText(context, context.resources.getString(R.string.relogin_tip), Toast.LENGTH_SHORT).show()
            //清除用户信息
            UserInfoManager.getInstance().clear()
            //重定向到登录
            DRouter.getInstance().route("talrolix://login/redirect/login").start(context, null)
        }
    }


    private fun registerReceiver() {
        // A fresh receiver is created on each resume, because the previous one was unregistered
        // and dropped in onPause.
        loginReceiver = LoginReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("action.login")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, loginReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

}
