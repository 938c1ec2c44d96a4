/*
 * Shows an about screen whose status bar and navigation bar use the same color resource and whose
 * text view shows the installed app's version name. All other hooks from the base activity are
 * left empty.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.widget.TextView

import butterknife.BindView

import com.blankj.utilcode.util.AppUtils
import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.navigation.DNavigationBar

import unnamed.setStatusBarColor

class AboutMeActivity : NSBaseActivity() {

    @BindView(R.id.tv_app_version)
    lateinit var tvAppVersion: TextView

    /**
     * 设置标题栏内容
     */
    override fun setTitleBar(navigationBar: DNavigationBar) {
        // The color is read once, so the status bar and the navigation bar always get the
        // identical value.
        val color = resources.getColor(R.color.color_gray_f8)
        setStatusBarColor(this, color, true)
        navigationBar.setBackgroundColor(color)
        showCenterTitle(getString(R.string.about_me))
    }

    override fun initViews() {
        // The string resource is a format pattern. AppUtils supplies the installed version name,
        // which String.format puts into the pattern's specifier.
        tvAppVersion.text = String.format(getString(R.string.app_version_name), AppUtils.getAppVersionName())
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_about
    }

    override fun getViewModel() {

    }

    override fun setViewModelObserve() {
    }

    override fun getIntentData() {
    }

    override fun initData() {
    }

    override fun setListener() {
    }

}
