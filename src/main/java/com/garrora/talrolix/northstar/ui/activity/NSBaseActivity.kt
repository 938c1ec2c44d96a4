/*
 * Base screen that runs a fixed setup sequence and supplies a default navigation bar. onCreate
 * sets the layout, then calls getIntentData, getViewModel, setViewModelObserve, initViews,
 * setListener and initData in that order. Subclasses can therefore rely on the content view being
 * set before getIntentData, and on observers being attached before initData starts any request.
 * initTitleBar keeps the bar, fills its left and right slots, then hands it to the subclass's
 * setTitleBar.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes

import com.blankj.utilcode.util.KeyboardUtils
import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.base.MenuItem
import com.garrora.uicommon.navigation.base.TitleContainer
import com.garrora.uicommon.navigation.container.BackContainer
import com.garrora.uicommon.navigation.container.SingleItemContainer

import unnamed.setStatusBarColor

abstract class NSBaseActivity :BaseActivity(){
    abstract fun setTitleBar(navigationBar: DNavigationBar)
    lateinit var navigationBar: DNavigationBar
    override fun initTitleBar(navigationBar: DNavigationBar): Boolean {
        // navigationBar is assigned only here, so showTitleBackBtn, showRight, showCenterTitle and
        // setDHStatusBar throw if they run before initTitleBar.
        this.navigationBar = navigationBar
        showTitleBackBtn()
        showRight()
        // The subclass hook runs after the defaults, so it can replace the back button, right item
        // or title.
        setTitleBar(navigationBar)
        return true
    }

    fun setDHStatusBar(statusColor:Int){
        setStatusBarColor(this, statusColor, true)
        // Gives the navigation bar the same colour the status bar was just given.
        navigationBar.setBackgroundColor(statusColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        getIntentData()
        getViewModel()
        setViewModelObserve()
        initViews()
        setListener()
        initData()
    }
    /**
     * 界面资源文件id
     */
    @LayoutRes
    abstract fun getContentViewId(): Int
    /**
     * 所有控件初始化
     */
    abstract fun initViews()

    abstract fun getIntentData()
    /**
     * 所有事件监听
     */
    abstract fun setListener()

    /**
     * 获取ViewModel
     */
    abstract fun getViewModel()

    /**
     * 设置View观察者
     */
    abstract fun setViewModelObserve()

    /**
     * 所需数据初始化
     */
    abstract fun initData()

    fun showTitleBackBtn() {
        navigationBar.setLeftContainer(BackContainer.newInstance().icon(R.drawable.ic_close).setOnBackClickListener(object :
            MenuItem.OnItemClickListener {
            override fun onItemClick(view: View?, item: MenuItem?) {
                // The close icon goes through onBackPressed, so tapping it also triggers the
                // keyboard hiding in the override below.
                onBackPressed()
            }
        }))
    }

    /**
     * 显示标题
     */
    fun showCenterTitle(title: String) {
        navigationBar.setTitleContainer(TitleContainer.newInstance().title(title))
    }

    fun setTitleContext(title: String) {
        showCenterTitle(title)
    }
    /**
     * 设置右边显示
     */
    fun showRight() {
        // The right slot gets an item with empty text.
        navigationBar.setRightContainer(SingleItemContainer.newInstance().text(""))
    }
    /**
     * 中部显示toast
     */
    fun showCenterToast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        // The toast is centred on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard check runs after the normal back handling and hides the keyboard only if it
        // is showing.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
    }
}
