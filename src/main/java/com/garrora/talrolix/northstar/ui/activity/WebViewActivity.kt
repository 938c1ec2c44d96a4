/*
 * Shows a web page in a WebView under a hybrid navigation bar with an optional share button, and
 * gives page scripts a bridge into the app only when the first URL belongs to the app. Intent
 * extras supply the URL and share data. The URL is decoded, the WebView is configured and then the
 * page is loaded. Bridge calls arrive off the main thread and post to LiveDataBus channels.
 * Observers registered in setListener turn those posts into title and share-button changes.
 * filterUri decides every navigation: phone links go to the dialer, other sites go to the browser
 * while the bridge is on, and the current URL is tracked for sharing.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import butterknife.BindView

import com.blankj.utilcode.util.KeyboardUtils
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.northstar.BuildConfig
import com.garrora.talrolix.northstar.R
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.net.config.UrlConfig
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.garrora.talrolix.northstar.widget.dialog.ShareDialogFragment
import com.garrora.talrolix.tracker.DTracker
import com.garrora.talrolix.tracker.Utils
import com.garrora.uicommon.navigation.DNavigationBar
import com.garrora.uicommon.navigation.HybridNavigationBar
import com.garrora.uicommon.navigation.base.MenuItem
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

import java.net.URLDecoder

import unnamed.setStatusBarColor
import unnamed.toast

class WebViewActivity : BaseActivity() {

    /**
     * Empty unless the intent carries it; the share tracking event is only sent when this is
     * non-empty.
     */
    private var knowledgeId = ""
    private lateinit var url: String
    private lateinit var shareTitle: String
    private var isShare: Boolean = false
    private var shareDesc = ""
    // 打开的是本应用的页面时才有js接口
    private var jsBridge = false

    @BindView(R.id.nb_hybrid)
    lateinit var navigationBar: HybridNavigationBar

    @BindView(R.id.webview)
    lateinit var webView: WebView

    /**
     * Returns false to the base class's title-bar hook; this screen builds its own bar in the
     * private initTitleBar below.
     */
    override fun initTitleBar(navigationBar: DNavigationBar)= false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_webview)
        setStatusBarColor(this, resources.getColor(R.color.white), true)
        // Must run before the extras are read, because it ends by hiding the share item and the
        // isShare check further down has to win over that.
        initTitleBar()

        var bundle = intent.extras
        if (null != bundle) {
            url = bundle.getString("url", "")
            shareTitle = bundle.getString("knowledge_title", resources.getString(R.string.share_title))
            isShare = bundle.getBoolean("knowledge_share", false)
            knowledgeId = bundle.getString("knowledgeId", "")
            shareDesc = resources.getString(R.string.share_desc)
        }

        try {
            // URLDecoder.decode(String,"utf-8")解码
            url = URLDecoder.decode(url, "utf-8")
        } catch (e: Exception) {

        }
        if (isShare) {
            navigationBar.setRefreshItemVisible(true)
        }
        setListener()
        // Settings, including the bridge decision, are applied before loadUrl so the first page
        // already sees them.
        setWebViewSetting()
        webView.loadUrl(url)
    }

    private fun initTitleBar() {
        navigationBar.setBackIcon(R.drawable.icon_back)
        navigationBar.setBackgroundColor(Color.parseColor("#ffffff"))
        navigationBar.setBackOnClickListener(object : MenuItem.OnItemClickListener {
            override fun onItemClick(view: View?, item: MenuItem?) {
                onBackPressed()
            }

        })

        // The share dialog receives the url field, which filterUri updates on each in-app
        // navigation, so what is shared is the page currently shown.
        navigationBar.setRefreshItem(R.drawable.ic_topbar_share, object : MenuItem.OnItemClickListener {
            override fun onItemClick(view: View?, item: MenuItem?) {
                ShareDialogFragment()
                        .newInstance(
                                url,
                                shareTitle,
                                shareDesc,
                                R.drawable.ic_app_wxshare,
                                knowledgeId
                        )
                        .show(supportFragmentManager, WebViewActivity::class.java.name)
                tracker()
            }

        })
        navigationBar.build()
        navigationBar.setRefreshItemVisible(false)
    }

    private fun tracker() {
        if (!TextUtils.isEmpty(knowledgeId)) {
            DTracker.trackEvent().event("clickShareKnowledge").feature("knowledge").data("knowledgeId", knowledgeId).page(this).commit()
        }
    }

    private fun setListener() {
        var titleLiveData: MutableLiveData<String> =
                LiveDataBus.getInstance().getChannel("webview_set_title_event", String::class.java)
        // Bridge setTitle posts here from a background thread; LiveData delivers on the main
        // thread, and empty titles are ignored.
        titleLiveData.observe(this, Observer {
            if (!TextUtils.isEmpty(it)) {
                navigationBar.setTitle(it)
            }
        })

        // When a page allows sharing, empty share text is refilled with the default resources so
        // the dialog never gets blank strings.
        LiveDataBus.getInstance().getChannel("webview_set_is_can_share",Boolean::class.java).observe(this,Observer{
            navigationBar.setRefreshItemVisible(it)
            if(TextUtils.isEmpty(shareTitle)){
                shareTitle = resources.getString(R.string.share_title)
            }
            if(TextUtils.isEmpty(shareDesc)){
                shareDesc = resources.getString(R.string.share_desc)
            }

        })
    }

    override fun onBackPressed() {
        // Steps back through the page history first; the activity only closes when there is no
        // earlier page, then any open keyboard is hidden.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebViewSetting() {
        // Remote inspection of page content is enabled only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        // webview与js交互，只对本应用的页面开放
        if (isAppPage(Uri.parse(url))) {
            // The bridge is attached only when the starting URL matches an app origin; later
            // navigations are kept in check by filterUri instead.
            webView.addJavascriptInterface(NorthStartJsInterface(this), "talrolix")
            jsBridge = true
        }

        webView.webViewClient = BJXViewClient()
        webView.webChromeClient = BJXWebChromeClient()
        val webSettings: WebSettings = webView.settings
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptEnabled = true // 打开javascript
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //https加载http图片等资源，不加载http脚本
        }
        webSettings.domStorageEnabled = true //启用或禁用DOM storage API
        // Extends the WebView's default user agent rather than replacing it; see getUserAgent.
        webSettings.userAgentString = getUserAgent()
    }

    private fun getUserAgent(): String {
        var userAgent = webView.settings.userAgentString
        // Appends name/value tokens for product line, platform, data source and the app's version
        // name, separated by spaces.
        return StringBuilder(userAgent)
                .append(" product_line").append("/talrolix")
                .append(" sourcePort").append("/android")
                .append(" dataFrom").append("/").append("android_dahaiapp")
                .append(" app_version").append("/").append(Utils.getAppVersionName(this))
                .toString()
    }

    private inner class BJXViewClient : WebViewClient() {

        private var mIsError: Boolean = false

        @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Both overloads route to filterUri; the request-based one serves newer API levels and
            // the string one older ones.
            return filterUri(this@WebViewActivity, request.url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return filterUri(this@WebViewActivity, Uri.parse(url))
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler?, error: SslError) {
            // Reject pages whose certificate could not be verified
            handler?.cancel()
        }

        /**
         * Only records that a load error happened; nothing else is changed.
         */
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            mIsError = true
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            mIsError = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Uses !! on the view, so this logging expects the WebView to be passed in.
            Log.e(tag, "WebActivity-onPageFinished-->>${view!!.title}")
        }

    }

    private inner class BJXWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Logs the activity's own title, not the title argument received from the page.
            Log.e(tag, "WebActivity--->>${this@WebViewActivity.title}")
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            super.onShowCustomView(view, callback)
        }
    }

    private inner class BJXWebInterface(private val mActivity: Activity) {
        var name: String = ""

    }

    /**
     * Returning true stops the WebView from loading the URI; returning false lets it load and
     * records the URI as the current url.
     */
    fun filterUri(context: Context, uri: Uri?): Boolean {
        if (uri == null)
            return false

        // Phone links are never loaded in the page; they go through the permission check and then
        // to the dialer.
        if (TextUtils.equals(uri.scheme, "tel")) {
            checkPermission(uri)
            return true
        }
        // 有js接口时，其他网站的页面交给浏览器打开，拿不到js接口
        if (jsBridge && !isAppPage(uri)) {
            // Links with any other scheme are swallowed here: true is returned and nothing is
            // opened.
            if (TextUtils.equals(uri.scheme, "http") || TextUtils.equals(uri.scheme, "https")) {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            return true
        }
        // Keeps the share target in step with the page being loaded.
        url = uri.toString()
        return false
    }

    // 本应用的页面：与接口或h5同一个源（协议、域名、端口）
    private fun isAppPage(uri: Uri): Boolean = arrayOf(UrlConfig.getBaseUrl(), UrlConfig.USER_RULES_URL)
            .map { Uri.parse(it) }
            .any { TextUtils.equals(it.scheme, uri.scheme) && TextUtils.equals(it.host, uri.host) && it.port == uri.port }

    // 拨号盘显示号码，由用户确认拨打
    private fun callPhone(uri: Uri) {
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    private fun checkPermission(uri: Uri) {
        val permissionStr = arrayOf(android.Manifest.permission.CALL_PHONE)
        // If the permission is already held, it dials right away. Otherwise it asks at runtime,
        // then dials on grant or shows a toast on denial.
        if (AndPermission.hasPermissions(this, permissionStr)) {
            callPhone(uri)
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(permissionStr)
                    .onGranted(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            callPhone(uri)
                        }

                    })
                    .onDenied(object : Action<List<String>> {
                        override fun onAction(permissions: List<String>?) {
                            toast(this@WebViewActivity, getString(R.string.question_permission_tip))
                        }

                    })
                    .start()
        }
    }

    /**
     * The WebView calls these methods on its own background thread, which is why UI changes go
     * through runOnUiThread or LiveData postValue.
     */
    inner class NorthStartJsInterface(val context: Context) {
        @JavascriptInterface
        fun getToken(): String? {
            // Hands the stored access token to the page; it may be null if none is stored.
            return UserInfoManager.getInstance().getUserAccessToken()
        }

        @JavascriptInterface
        fun login() {
            // Opens the login screen through the router using the activity as context.
            DRouter
                    .getInstance()
                    .route("talrolix://login/redirect/login")
                    .start(context, null)
        }

        @JavascriptInterface
        fun skipToQuestion() {
            DRouter
                    .getInstance()
                    .route("talrolix://consultation/redirect/consultation")
                    .start(context, null)
        }

        @JavascriptInterface
        fun setNavBarColor(colorString: String) {
            // js接口在后台线程调用，界面要回到主线程改；颜色写错时不改
            runOnUiThread {
                try {
                    // Accepts any string that Color.parseColor understands, such as "#ff0000" or
                    // "red".
                    navigationBar.setBackgroundColor(Color.parseColor(colorString))
                } catch (e: IllegalArgumentException) {

                }
            }
        }

        @JavascriptInterface
        fun setTitle(title: String) {
            // Written from the bridge thread, so a later share uses the page's title in place of
            // the intent's title.
            shareTitle = title
            LiveDataBus.getInstance().getChannel("webview_set_title_event").postValue(title)
        }

        @JavascriptInterface
        fun getMobile(): String? {
            return UserInfoManager.getInstance().getUserMobile()
        }

        @JavascriptInterface
        fun getUid(): String? {
            val userUid = UserInfoManager.getInstance().getUserUid()
            // A missing uid becomes an empty string, so scripts get "" rather than null.
            return if (userUid == null) "" else userUid.toString()
        }

        @JavascriptInterface
        fun isCanShare(isCanShare: Boolean) {
            // Posted to the same channel that setListener observes, which then shows or hides the
            // share button on the main thread.
            LiveDataBus.getInstance().getChannel("webview_set_is_can_share",Boolean::class.java).postValue(isCanShare)
        }

    }


}
