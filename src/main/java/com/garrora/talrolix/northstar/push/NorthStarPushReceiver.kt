/*
 * Handles DPush callbacks. When a token result has a non-empty push target and token, it posts
 * true on LiveDataBus's "report_token" channel. A notification tap first runs handleOffline, which
 * stores in isAppLive whether the app is running; if it is not, it starts the splash screen
 * carrying the decoded route, and handleRouter is skipped. handleExtra then parses the JSON extra,
 * fires the click callback request and passes the message type and id to tracker. The message,
 * notification-arrival, alias and logout callbacks do nothing.
 */
package com.garrora.talrolix.northstar.push

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.NorthStarApplication
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.ui.activity.SplashActivity
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.tracker.DTracker
import com.garrora.dpush.handle.DPushReceiver
import com.garrora.dpush.model.ReceiverInfo
import java.io.IOException
import java.net.URLDecoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class NorthStarPushReceiver : DPushReceiver() {

    /**
     * Assigned by handleOffline on each tap and read by onReceiveNotificationClick and tracker; if
     * handleOffline throws before assigning it, the field keeps its earlier value, false at first.
     */
    private var isAppLive = false

    /**
     * Values of the extra's msg_type field that tracker reports; any other value is not tracked.
     */
    companion object {
        // 咨询
        const val CONSULTATION_TYPE = 1

        // 智能评估
        const val DIAGNOSIS_TYPE = 2
    }

    override fun onReceiveMessage(context: Context?, info: ReceiverInfo?) {

    }

    override fun onInitResult(context: Context?, info: ReceiverInfo?) {
        // Signals only when both the push target, as text, and the token are non-empty; info must
        // be non-null for the !! to pass.
        if (!TextUtils.isEmpty(info!!.pushTarget.toString()) && !TextUtils.isEmpty(info.token)) {
            //上报token
            LiveDataBus.getInstance().getChannel("report_token", Boolean::class.java).postValue(true)
        }
    }

    override fun onReceiveNotification(context: Context?, info: ReceiverInfo?) {

    }

    override fun onReceiveNotificationClick(context: Context?, info: ReceiverInfo?) {
        //应用未运行时先启动闪屏页，闪屏页进入主页后再打开router
        try {
            // Exceptions here, such as from a null context, are swallowed, so routing and extra
            // handling below still run.
            handleOffline(context, info)
        } catch (ignored: Exception) {
        }
        //解析router
        if (isAppLive) {
            handleRouter(info, context)
        }

        // Runs whether or not the app was running, so the click report and tracking happen on
        // every tap with a non-empty extra.
        handleExtra(context, info)
    }

    private fun handleOffline(context: Context?, info: ReceiverInfo?) {
        isAppLive = com.garrora.talrolix.northstar.utils.Utils.isAppLive(context!!.applicationContext)
        if (!isAppLive) {
            val intent = Intent(context, SplashActivity::class.java)
            // The start comes from a receiver rather than an Activity, so the new-task flag is
            // required for startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            info?.url?.let { intent.putExtra(SplashActivity.PUSH_ROUTER, URLDecoder.decode(it, "utf-8")) }
            context.startActivity(intent)
        }
    }

    private fun handleRouter(info: ReceiverInfo?, context: Context?) {
        val routerStr = info?.url
        if (!TextUtils.isEmpty(routerStr)) {
            // The pushed url arrives percent-encoded; decoding turns for example "a%2Fb" into
            // "a/b" before DRouter resolves it.
            val value = URLDecoder.decode(routerStr, "utf-8")
            DRouter.getInstance().route(value).start(context, null)
        }
    }

    private fun handleExtra(context: Context?, info: ReceiverInfo?) {
        try {
            // Malformed JSON is caught below and only printed; the click callback is fired before
            // the tracking fields are read.
            if (!TextUtils.isEmpty(info!!.extra)) {
                var jsonObject = JSONObject(info.extra)
                //处理click_callback=url ,调接口上报点击
                if (jsonObject.has("click_callback")) {
                    val clickCallBack = jsonObject.getString("click_callback")
                    if (!TextUtils.isEmpty(clickCallBack)) {
                        getUrl(clickCallBack)
                    }
                }
                // A missing msg_type becomes -1 and a missing id becomes empty, and either one
                // makes tracker return without logging.
                val messageType = jsonObject.optInt("msg_type", -1)
                val id = jsonObject.optString("id", "")
                tracker(context, messageType, id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun getUrl(url: String) {
        try {
            // The callback URL is percent-encoded inside the extra; a value that fails to decode
            // or parse throws, and the report is skipped.
            val value = URLDecoder.decode(url, "UTF-8")
            val client = OkHttpClient()
            // Building and then calling newBuilder gives a builder for the same URL, to which the
            // two headers are added.
            val builder = Request.Builder().url(value).build().newBuilder()
            val accessToken = UserInfoManager.getInstance().getUserAccessToken()
            // A null access token is sent as an empty header value.
            builder.addHeader("Talrolix-Access-Token", accessToken.orEmpty())
            builder.addHeader("Talrolix-Product-Line", "north-star")
            val request = builder.build()
            Thread {
                // The call's result is ignored; only the response is closed, which releases its
                // connection.
                client.newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {

                    }

                    override fun onResponse(call: Call, response: Response) {
                        response.close()
                    }
                })
            }.start()
        } catch (ignored: Exception) {
        }
    }

    private fun tracker(context: Context?, messageType: Int, id: String) {
        // Types other than 1 and 2 fall through the when below and also log nothing.
        if (messageType == -1 || TextUtils.isEmpty(id)) return
        when (messageType) {
            // Type 1 sends the id as questionId and type 2 as reportId; both use the same event
            // name and feature and differ only in the localized message type text.
            CONSULTATION_TYPE -> {
                var messageTypeStr = NorthStarApplication.instance().resources
                    .getString(R.string.push_message_consultation)
                DTracker.trackEvent().event("clickPushEnterApp").data("messageType", messageTypeStr)
                    .data("questionId", id).data("isAppLive", isAppLive)
                    .feature("consultation").page(context).commit()
            }
            DIAGNOSIS_TYPE -> {
                var messageTypeStr = NorthStarApplication.instance().resources
                    .getString(R.string.push_message_diagnosis)
                DTracker.trackEvent().event("clickPushEnterApp").data("messageType", messageTypeStr)
                    .data("reportId", id).data("isAppLive", isAppLive)
                    .feature("consultation").page(context).commit()
            }
        }
    }

    override fun onTokenSet(context: Context?, info: ReceiverInfo?) {
        // Same check and signal as onInitResult, run when the token is set.
        if (!TextUtils.isEmpty(info!!.pushTarget.toString()) && !TextUtils.isEmpty(info.token)) {
            //上报token
            LiveDataBus.getInstance().getChannel("report_token", Boolean::class.java).postValue(true)
        }
    }

    override fun onSetAlias(context: Context?, info: ReceiverInfo?) {

    }

    override fun onLoginOut(context: Context?, info: ReceiverInfo?) {

    }


}
