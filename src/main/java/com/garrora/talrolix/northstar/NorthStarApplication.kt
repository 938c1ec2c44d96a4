/*
 * Runs once per process, before any activity. It first publishes itself through instance(), then
 * starts the helper libraries in a fixed order, and finally keeps a running count of live
 * activities that getAppCount() reports. Calling instance() before onCreate has set app throws,
 * because app is lateinit.
 */
package com.garrora.talrolix.northstar

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.Utils
import com.garrora.dpush.DPushManager
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.net.config.UrlConfig
import com.garrora.talrolix.northstar.share.DHWXShare
import com.garrora.talrolix.northstar.utils.UUIDUtils
import com.garrora.talrolix.tracker.DConfig
import com.garrora.talrolix.tracker.DTracker

/**
 * Starts the libraries before the first screen: route table, push, tracking, device id, feedback
 * and WeChat. Also counts the live activities for getAppCount().
 */
class NorthStarApplication : Application() {

    /**
     * Activities created minus activities destroyed since onCreate; stopped activities in the back
     * stack still count.
     */
    private var appCount = 0

    override fun onCreate() {
        super.onCreate()
        // Set before any library init, so instance() works from this point on.
        app = this
        Utils.init(this)
        // An empty directory loads assets/DRouterRegisterFile.json
        DRouter.getInstance().init(this, "")
        DPushManager.getInstance().init(this)
        // Events go to UrlConfig.TRACKER_URL, tagged with the application id.
        DTracker.init(DConfig.build(this).URL(UrlConfig.TRACKER_URL).appID(BuildConfig.APPLICATION_ID))
        UUIDUtils.buidleID().init(this)
        FeedbackAPI.init(this, FEEDBACK_APP_KEY, FEEDBACK_APP_SECRET)
        DHWXShare.init()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Lifecycle callbacks arrive on the main thread, so the plain Int needs no
                // locking. A recreated activity is counted down and then up again, so the count
                // ends where it was.
                appCount++
            }

            override fun onActivityDestroyed(activity: Activity) {
                appCount--
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Activities created and not yet destroyed; 0 means the app has no screen alive.
     */
    fun getAppCount(): Int {
        return appCount
    }

    companion object {
        private const val FEEDBACK_APP_KEY = "YOUR_FEEDBACK_APP_KEY"
        private const val FEEDBACK_APP_SECRET = "YOUR_FEEDBACK_APP_SECRET"

        private lateinit var app: NorthStarApplication

        fun instance(): NorthStarApplication {
            return app
        }
    }
}
