/*
 * Holds the app's single network entry point. On first use it builds one OkHttp-based connector
 * with the timeout constants, redirects, an in-memory per-host cookie store, CommonInterceptor and
 * a filter named common. Every HttpSession it hands out comes from that connector and shares one
 * lazily created JobManager. Retrofit access to INorthStar is passed to HttpServiceGenerator with
 * the base URL from UrlConfig. The instance lives in Holder, so it is built on the first call to
 * getInstance or instance, and NorthStarApplication.instance() must already be usable by then.
 */
package com.garrora.talrolix.northstar.net

import android.annotation.SuppressLint
import androidx.collection.ArrayMap
import com.birbit.android.jobqueue.JobManager
import com.birbit.android.jobqueue.config.Configuration
import com.talrolix.netcore.core.NetHandler
import com.talrolix.netcore.http.HttpConfig
import com.talrolix.netcore.http.HttpConnector
import com.talrolix.netcore.http.HttpSession
import com.talrolix.netcore.http.okhttp.OkHttpConnector
import com.garrora.talrolix.northstar.NorthStarApplication
import com.garrora.talrolix.northstar.net.apiservice.INorthStar
import com.garrora.talrolix.northstar.net.config.UrlConfig
import com.garrora.talrolix.northstar.net.filter.CommonFilter
import com.garrora.talrolix.northstar.net.filter.CommonInterceptor
import java.net.CookieHandler
import java.net.URI
import java.util.Collections

/**
 * 程序的所有网络请求逻辑
 */
class Api private constructor() {
    /**
     * 目前用于
     * 调用服务器http接口
     */
    private val httpConnector: HttpConnector
    /**
     * Fetched once when the singleton is built, then passed to every session and to the JobManager
     * configuration.
     */
    private val context: NorthStarApplication = NorthStarApplication.instance()
    private var jobManager: JobManager? = null

    /**
     * 新建一个Http会话
     */
    fun newHttpSession(handler: NetHandler?): HttpSession {
        // The cast throws ClassCastException if createSession ever returns something other than an
        // HttpSession.
        val session = httpConnector.createSession(context) as HttpSession
        // All sessions get the same JobManager instance, not one each.
        session.configureJobManager(getJobManager())
        // A null handler leaves the session's handler as createSession set it.
        if (handler != null) {
            session.setHandler(handler)
        }
        return session
    }

    /**
     * Synchronized so two threads creating sessions at once cannot each build a JobManager; the
     * first call creates it and later calls return it.
     */
    @Synchronized
    private fun getJobManager(): JobManager {

        //防止重复配置
        return jobManager ?: kotlin.run {
            val builder: Configuration.Builder = Configuration.Builder(context)
            builder.minConsumerCount(1)
            jobManager = JobManager(builder.build())
            jobManager!!
        }

    }

    /**
     * HttpServiceGenerator builds the service only once, so only the first base URL takes effect;
     * the !! throws NullPointerException if it returns null.
     */
    fun getINorthStar(): INorthStar = HttpServiceGenerator.instance()
                .getRetrofitNorthStarService(UrlConfig.getBaseUrl())!!

    /**
     * JvmName gives Java callers iNorthStar(), avoiding a JVM clash with the getINorthStar()
     * function above.
     */
    val INorthStar: INorthStar
        @JvmName("iNorthStar") get() = getINorthStar()

    //用于内部静态处理单例
    private object Holder {
        @SuppressLint("StaticFieldLeak") //原因：应用级上下文,持有的是Application的Context
        val instance: Api = Api()
    }

    fun getHttpConnector(): HttpConnector {
        return httpConnector
    }

    companion object {
        //连接超时
        const val CONNECT_TIMEOUT: Int = 20 * 1000
        //读超时
        const val READ_TIMEOUT: Int = 25 * 1000

        fun getInstance(): Api {
            return Holder.instance
        }

        val instance: Api
            /**
             * Renamed getter avoids a JVM signature clash with getInstance().
             */
            @JvmName("instance") get() = Holder.instance
    }

    //初始化网络连接器
    init {
        //设置配置
        val conf = HttpConfig.Builder()
        conf.connectTimeout(CONNECT_TIMEOUT)
        conf.readTimeout(READ_TIMEOUT)
        conf.followRedirects(true)
        conf.cookieHandler(object : CookieHandler() {
            // Cookies are kept in memory and keyed by host only. Path and port are ignored, and
            // each put replaces everything stored for that host. Synchronized: requests run on
            // several of the client's threads at once.
            private val cookieStores: MutableMap<String?, Map<String, List<String>>?> =
                    Collections.synchronizedMap(ArrayMap<String?, Map<String, List<String>>?>())
            public override fun put(
                    uri: URI?,
                    responseHeaders: Map<String, List<String>>?) {
                // Stores the whole response header map under the host and drops what was there
                // before; a null URI or host uses a null key.
                cookieStores[uri?.host] = responseHeaders
            }

            public override fun get(
                    uri: URI?,
                    requestHeaders: Map<String, List<String>>?): Map<String, List<String>>? {
                // Returns whatever was last stored for this host, or null if nothing was stored.
                return cookieStores[uri?.host]
            }
        })
        conf.logLevel(3)
        conf.interceptor(CommonInterceptor())
        // The connector is built from the finished config, so every option must be set before this
        // line; the common filter is added afterwards at the head of its chain.
        httpConnector = OkHttpConnector(conf.build())
        //filter 设置 ，先设置 ，然后集中管理
        httpConnector.getFilterChain().addFirst("common", CommonFilter())
    }
}
