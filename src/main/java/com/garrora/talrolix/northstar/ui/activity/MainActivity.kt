/*
 * Runs the app's main screen: a three-tab bottom bar whose selection swaps fragments in one
 * container, plus the app-update prompt, the badge on the mine tab and push-token reporting. Setup
 * is split across the base activity's hooks; initData and the observers need getViewModel to have
 * run, and initData also needs initViews, since it selects a tab. Tabs, the fragment map and
 * fragment tags are all keyed by each tab's title string resource id. LiveDataBus channels link it
 * to other screens: the badge count travels on "main_red_point_event", and token, login and logout
 * events drive push reporting, tracker identity and badge refresh.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.blankj.utilcode.util.AppUtils
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.VersionBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.net.subscriber.HttpSubscriber
import com.garrora.talrolix.northstar.ui.adapter.NavigationAdapter
import com.garrora.talrolix.northstar.ui.adapter.TabItem
import com.garrora.talrolix.northstar.ui.fragment.BaseFragment
import com.garrora.talrolix.northstar.ui.fragment.InterrogationFragment
import com.garrora.talrolix.northstar.ui.fragment.KnowledgeFragment
import com.garrora.talrolix.northstar.ui.fragment.MineFragment
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.utils.Utils
import com.garrora.talrolix.northstar.utils.download.DownLoadManager
import com.garrora.talrolix.northstar.viewmodel.RedPointViewModel
import com.garrora.talrolix.northstar.viewmodel.UpdateViewModel
import com.garrora.talrolix.northstar.widget.dialog.DownloadDialog
import com.garrora.talrolix.northstar.widget.dialog.UpdateDialog
import com.garrora.talrolix.northstar.widget.impl.AbsOnTabSeletcedListener
import com.garrora.talrolix.tracker.DTracker
import com.garrora.dpush.DPushManager
import com.garrora.dpush.cache.DPushTokenCache
import com.garrora.uicommon.navigation.DNavigationBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.toast

/**
 * 主页面Activity
 */
class MainActivity : NSBaseActivity() {
    /**
     * Bound by ButterKnife, so it must be bound before initTab and initData use it.
     */
    @BindView(R.id.bottom_navigation_bar)
    lateinit var bottomNavigationBar: BottomNavigationBar

    /**
     * Created in initTab; eventRedListener reads badges from it, so tabs must be set up before a
     * badge event is handled.
     */
    private lateinit var adapter: NavigationAdapter

    /**
     * Extra key and value that onNewIntent compares to decide whether to return to the first tab.
     */
    companion object {
        val CONSULTATION_FRAGMENT = "consultation"
        val FRAGMENT_NAME = "fragmentName"
    }

    private lateinit var updateViewModel: UpdateViewModel
    private lateinit var pointViewModel: RedPointViewModel

    /**
     * Both view models are scoped to this activity through ViewModelProviders.of(this).
     */
    override fun getViewModel() {
        updateViewModel = ViewModelProviders.of(this).get(UpdateViewModel::class.java)
        pointViewModel = ViewModelProviders.of(this).get(RedPointViewModel::class.java)
    }

    override fun setViewModelObserve() {
        setUpdateObserver()
        setMessagePointObserver()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun getIntentData() {
    }

    override fun initTitleBar(navigationBar: DNavigationBar): Boolean {
        return false
    }

    override fun setTitleBar(navigationBar: DNavigationBar) {
    }

    override fun initViews() {
        initFragment()
        initTab()
    }

    override fun setListener() {
        setTabClickListener()
        eventRedListener()
        eventLoginStateListener()
        eventGetToken()
    }

    /**
     * The badge count is only requested for a logged-in user. Selecting tab 0 is what shows the
     * first fragment, through the listener from setTabClickListener.
     */
    override fun initData() {
        updateViewModel.checkUpdate(Utils.getAppVersionCode())

        if (UserInfoManager.getInstance().isLogin()) {
            pointViewModel.mainRedPoint()
        }
        bottomNavigationBar.selectTab(0)

    }

    /**
     * Only an intent whose FRAGMENT_NAME extra equals CONSULTATION_FRAGMENT switches tabs; any
     * other intent leaves the current tab showing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (null != intent && TextUtils.equals(
                intent.getStringExtra(FRAGMENT_NAME),
                CONSULTATION_FRAGMENT
            )
        ) {
            bottomNavigationBar.selectTab(0)
        }
    }

    /**
     * Title resource id to fragment instance. switchTab falls back to it when the fragment manager
     * holds nothing under the tab's tag, and tracker reads it for the page.
     */
    private val sparseArray = SparseArray<BaseFragment>()

    private fun initFragment() {
        sparseArray.put(R.string.interrogation, InterrogationFragment())
        sparseArray.put(R.string.knowledge, KnowledgeFragment())
        sparseArray.put(R.string.mine, MineFragment())

    }

    /**
     * List order sets tab positions: 0 interrogation, 1 knowledge, 2 mine. The bar's position
     * indexes straight into this list.
     */
    private val items: MutableList<TabItem> = ArrayList()
    private fun initTab() {
        val item1 =
            TabItem(R.string.interrogation, R.drawable.icon_ask_normal, R.drawable.icon_ask_pressed)
        val item2 = TabItem(
            R.string.knowledge,
            R.drawable.icon_knowledge_normal,
            R.drawable.icon_knowledge_pressed
        )
        val item3 = TabItem(
            R.string.mine,
            R.drawable.icon_my_normal,
            R.drawable.icon_my_pressed,
            true
        )
        items.add(item1)
        items.add(item2)
        items.add(item3)
        // The adapter builds the bar's tabs from items, in list order.
        adapter = NavigationAdapter(this, bottomNavigationBar)
        adapter.setUp(items)
    }

    private fun setTabClickListener() {
        bottomNavigationBar.setTabSelectedListener(object : AbsOnTabSeletcedListener() {
            override fun onTabSelected(position: Int) {
                Log.i(tag, "onTabSelected:$position")
                switchTab(position)
                tracker(position)
            }
        })
    }

    /**
     * Example for position 1: the title is R.string.knowledge and the tag is that id as a decimal
     * string. The first time, no fragment has the tag, so the one from sparseArray is added to
     * container_fl; later it is found by tag and only shown. hideAll commits its own hide
     * transactions before this one. If neither source has a fragment, it throws
     * NullPointerException.
     */
    private fun switchTab(position: Int) {
        val item = items[position]
        var fragment = supportFragmentManager.findFragmentByTag(item.title.toString())
        val transaction = supportFragmentManager.beginTransaction()
        hideAll()
        if (fragment == null) {
            fragment = sparseArray.get(item.title)
        }
        if (fragment != null) {
            if (!fragment.isAdded) {
                transaction.add(R.id.container_fl, fragment, item.title.toString()).commit()
            } else {
                transaction.show(fragment).commit()
            }
        } else {
            throw NullPointerException()
        }
    }

    /**
     * A null result shows no dialog; isForce is passed on to control cancelling.
     */
    private fun setUpdateObserver() {
        updateViewModel.versionViewModel.observe(this, Observer {
            val data = it.result
            if (data != null) {
                if (data.isForce) {
                    showUpdateDialog(data, true)
                } else {
                    showUpdateDialog(data, false)
                }
            }
        })
    }


    /**
     * Only errorCode 0 forwards the total to the badge channel, and a null result then posts
     * nothing. Every other response toasts its message if it is non-empty.
     */
    private fun setMessagePointObserver() {
        pointViewModel.mainRedPointViewModel.observe(this, Observer {
            if (null != it && it.errorCode == 0) {
                val data = it.result
                if (null != data) {
                    LiveDataBus.getInstance().getChannel("main_red_point_event", Int::class.java)
                        .postValue(data.total)
                }
                return@Observer
            }
            val msg = it.message.toString()
            if (!TextUtils.isEmpty(msg))
                toast(this, msg)
        })
    }


    /**
     * Hides each tab's fragment already in the manager, committing one transaction per fragment.
     */
    private fun hideAll() {
        for (item in items) {
            val fragment = supportFragmentManager.findFragmentByTag(item.title.toString())
            if (fragment != null) {
                supportFragmentManager.beginTransaction().hide(fragment).commit()
            }
        }
    }

    /**
     * For a forced update the cancel button is hidden and cancelling either dialog finishes the
     * activity. Confirming opens the download dialog, and isForce becomes keepDialog, so a forced
     * download leaves that dialog open after success or failure.
     */
    private fun showUpdateDialog(bean: VersionBean, isForce: Boolean) {
        val dialog = UpdateDialog(this)
        dialog.setDesc(bean.remarks)
        dialog.setVersion(bean.version)
        if (isForce) {
            dialog.setCancelVisible(false)
        }
        dialog.setListener(object : UpdateDialog.IOnButtonClickListener {
            override fun onPositiveClick() {

                dialog.dismiss()
                downloadDialog.show()
                downloadDialog.setClickCancleListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        DownLoadManager.manager.cancelDownload()
                        if (isForce) {
                            dialog.dismiss()
                            finish()
                        } else {
                            downloadDialog.dismiss()
                        }
                    }
                })

                downloadApk(bean.download, isForce)


            }

            override fun onCancelClick() {
                dialog.dismiss()
                if (isForce) {
                    finish()
                }
            }
        })
        dialog.show()
    }

    /**
     * Lazy, so one DownloadDialog is reused by every update attempt and by onDestroy.
     */
    private val downloadDialog by lazy {
        DownloadDialog(this)
    }

    /**
     * Failure and progress go through runOnUiThread before they touch the dialog. On success the
     * dialog is dismissed unless keepDialog, and the file at the returned path is handed to
     * AppUtils.installApp.
     */
    fun downloadApk(url: String, keepDialog: Boolean) {
        DownLoadManager.manager.asyncDownload(url, object : DownLoadManager.OnDownloadCallback {
            override fun onDownloadSuccess(file: String) {
                if (!keepDialog) {
                    downloadDialog.dismiss()
                }
                AppUtils.installApp(file)
            }

            override fun onDownloadFailed() {
                runOnUiThread {
                    if (!keepDialog) {
                        downloadDialog.dismiss()
                    }
                    toast(this@MainActivity, getString(R.string.common_net_error))
                }
            }

            override fun update(progress: Long, sum: Long) {
                // The 1.0f factor makes the division floating point: progress 512 of sum 2048 logs
                // 25.0%, where Long division would give 0.
                Log.e("sj", "progress:" + 1.0f * progress / sum * 100 + "%")
                runOnUiThread{
                    downloadDialog.updateProgress(progress, sum)
                }


            }

        })
    }


    /**
     * Maps the selected tab's title to tracker event and feature names, then commits the event
     * with DTracker.
     */
    private fun tracker(position: Int) {
        val title = items[position].title
        var event: String = ""
        var feature: String = ""
        when (title) {
            R.string.interrogation -> {
                event = "clickQuestionTab"
                feature = "consultation"
            }
            R.string.knowledge -> {
                event = "clickKnowledgeTab"
                feature = "knowledge"
            }
            R.string.mine -> {
                event = "clickMyTab"
                feature = "user"
            }
        }
        DTracker.trackEvent()
            .event(event)
            .feature(feature)
            .page(sparseArray.get(title))
        .page(this).commit()
    }


    /**
     * 上报推送token
     */
    private fun reportPush() {
        // Returns without a request if either cached value is empty. The platform "UMENG" is
        // reported as "other"; any other is lowercased, e.g. "ABC" becomes "abc". Success is only
        // logged and errors are ignored.
        val token = DPushTokenCache.getToken(this)
        val platform = DPushTokenCache.getPlatform(this)
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(platform)) {
            return
        }
        var maker = when(platform) {
                "UMENG" -> "other"
            else -> {
                platform.lowercase()
            }
        }
        val iNorthStar = Api.getInstance().getINorthStar()
        iNorthStar.pushReport(0f, 0f, maker, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<Any>>() {
                override fun onSuccess(t: BaseResult<Any>) {
                    Log.e(tag, "pushReport  onSuccess")
                }

                override fun onOtherError(e: Throwable) {

                }

                override fun onResponseError(errorCode: Int, message: String) {

                }
            })
    }

    /**
     * Sends the cached token on logout; every response is ignored.
     */
    private fun offlineDevice() {
        val iNorthStar = Api.getInstance().getINorthStar()
        val token = DPushTokenCache.getToken(this)
        iNorthStar.pushOffline(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpSubscriber<BaseResult<*>>() {
                override fun onSuccess(t: BaseResult<*>) {

                }

                override fun onOtherError(e: Throwable) {

                }

                override fun onResponseError(errorCode: Int, message: String) {

                }
            })
    }

    /**
     * A count above zero shows the mine tab's badge and hides it on select; zero or less hides it,
     * as the logout handler posts 0.
     */
    private fun eventRedListener() {
        LiveDataBus.getInstance().getChannel("main_red_point_event", Int::class.java)
            .observe(this, androidx.lifecycle.Observer {
                if (it > 0) {
                    adapter.getBadge(R.string.mine).setHideOnSelect(true).show(false)
                } else {
                    adapter.getBadge(R.string.mine).setHideOnSelect(false).hide(false)
                }
            })
    }

    private fun eventGetToken() {
        // The token may have come before this screen observed the channel.
        reportPush()
        // The posted Boolean is ignored; each post just re-reads the token cache through
        // reportPush.
        LiveDataBus.getInstance().getChannel("report_token", Boolean::class.java)
            .observe(this,androidx.lifecycle.Observer {
                reportPush()
            })
    }

    /**
     * On login it reports the token, sets the push alias and tracker user to the user's uid, and
     * refreshes the badge count. On logout it takes the device offline, logs out of push and the
     * tracker, and clears the badge by posting 0.
     */
    private fun eventLoginStateListener() {
        LiveDataBus.getInstance().getChannel("user_login_success_event", Boolean::class.java).observe(this, androidx.lifecycle.Observer {
            reportPush()
            DPushManager.getInstance().setAlias(UserInfoManager.getInstance().getUserUid().toString())
            DTracker.login(UserInfoManager.getInstance().getUserUid().toString())
            pointViewModel.mainRedPoint()
        })
        LiveDataBus.getInstance().getChannel("user_logout_success_event", Boolean::class.java)
            .observe(this, androidx.lifecycle.Observer {
                offlineDevice()
                DPushManager.getInstance().loginOut()
                DTracker.logout()
                LiveDataBus.getInstance().getChannel("main_red_point_event", Int::class.java).postValue(0)
            })

    }

    /**
     * Reading downloadDialog here creates it if it was never used, so dismiss always has a dialog
     * to act on.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadDialog.dismiss()
    }

}
