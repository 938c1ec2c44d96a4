/*
 * Holds the relative endpoint paths used by the app's HTTP calls and works out the two hosts they
 * sit beside. The API host and the mobile web host start empty, and the object's init block fills
 * them on first use of UrlConfig. The API host comes from the system property named by
 * API_HOST_PROPERTY, with a fixed default; the web host is a fixed value. URL_MAKE_MASTER_REPORT
 * is built in that same block from the web host. Reading it goes through the object instance, so
 * it is always set by then, while const paths are inlined at compile time and do not trigger the
 * init block.
 */
package com.garrora.talrolix.northstar.net.config

import android.util.Log

object UrlConfig {


    private const val TAG = "UrlConfig"

    // system property that overrides the API host, e.g. http://127.0.0.1:8080
    const val API_HOST_PROPERTY = "northstar.api.host"
    //网站用户使用规则
    const val USER_RULES_URL = "https://m.parent-app.example/oapp/user/agreement"

    //【神策埋点】
    const val TRACKER_URL = "http://tracker.parent-app.example:8106/sa?project=talrolix_app_parent"



    //专家诊断页面跳转地址
    var URL_MAKE_MASTER_REPORT = ""

    /** 公共接口 */
    // app强制更新接口
    const val UPDATE_URL = "/bjx/version/check"

    //老问题列表（复读机问题列表）
    const val CONSULTATION_LIST_URL = "/bjx/consultation/list"
    //老问题列表-已读标题文字变灰标识
    const val UNREAD_CONSULTATION_LIST_URL = "/bjx/consultation/unread"
    //未读消息
    const val UNREAD_MESSAGE_URL = "/bjx/message/unread"

    //查询自己老问题的列表
    const val MINE_CONSULTATION_URL = "/bjx/consultation/myself_list"
    //查询自己测评的列表
    const val MINE_DIAGNOSIS_URL = "/bjx/personal/report_list"

    //文件上传接口
    const val UPLOAD_FILE = "/bjx/upload/localfile"

    //知识库
    const val KNOWLEDGE_LIST_URL = "/bjx/knowledge/list"


    //用户登录
    const val LOGIN_URL = "/api/passport/login"
    //发送验证码
    const val SEND_URL = "/api/passport/code/send"
    //校验验证码
    const val CHECK_URL = "/api/passport/code/check"
    //忘记密码
    const val FORGET_URL = "/api/passport/pwd/forget"

    //提交问题所需配置
    const val PUBLIC_CONFIG_URL = "/bjx/common/help_list"

    //获取banner列表
    const val BANNER_URL = "/bjx/common/recommend_list"

    //获取知识库目录
    const val TEACH_BOOK_URL = "/bjx/knowledge/tag_list"
    //知识库分类查询接口
    const val URL_ALL_CATEGORY = "/bjx/knowledge/sort_list"
    //知识库知识查询
    const val URL_ID_CATEGORY = "/bjx/knowledge/content_list"

    //发现中心消息列表
    const val URL_MY_MESSAGE = "/bjx/message/list"
    // 发现中心未读消息数量
    const val URL_MESSAGE_UN_READ_COUNT = "/bjx/message/unread"
    // 发现中心标记消息已读
    const val URL_MESSAGE_CHANGE_READ_STATUS = "/bjx/message/readstatus"

    /** 北极星相关接口 */
    //提交问题
    const val SUBMIT_QUESTION = "/bjx/consultation/create"

    //问题详情
    const val URL_QW_QUESTION_DETAIL = "/bjx/consultation/info"
    //提问详情页面点赞接口
    const val URL_QW_QUESTION_LIKE = "/bjx/consultation/thumb_up"
    //新问题已解决
    const val URL_QW_QUESTION_SOLVE = "/bjx/consultation/solve"
    //注册
    const val URL_QW_REGISTER = "/api/passport/register"
    //密码重置
    const val URL_PWD_UPDATE = "/api/passport/pwd/update"

    //token刷新
    const val REQUEST_TOKEN = "/api/passport/token/refresh"

    //消息相关：设备上报
    const val URL_PUSH_REPORT = "/bjx/api/amp/device/report"
    //消息相关：设备下线
    const val URL_PUSH_OFFLINE = "/bjx/api/amp/device/offline"

    /*
    * API和M的BaseUrl
    */
    private var QW_M_HOST_URL = "" //后端h5host

    /**
     * Only init and getBaseUrl touch this field; callers get it through getBaseUrl.
     */
    private var QW_API_HOST_URL = "" //后端api host

    /**
     * Returns the API host fixed in init and logs both hosts on every call.
     */
    fun getBaseUrl(): String {
        Log.d(TAG, "getBaseUrl: HEAD_TEST=$QW_API_HOST_URL, HEAD_M=$QW_M_HOST_URL")
        return QW_API_HOST_URL
    }

    /**
     * Private because only init uses it, to build the expert-diagnosis jump address.
     */
    private fun getMBaseUrl(): String {
        Log.d(TAG, "static getMBaseUrl: QW_M_HOST_URL_M=$QW_M_HOST_URL")
        return QW_M_HOST_URL
    }

    /**
     * Kotlin runs this once, on the first access to the object that is not a const.
     */
    init {
        QW_M_HOST_URL = "" //h5host
        QW_API_HOST_URL = ""
        Log.d(TAG, "static initializer before: QW_API_HOST_URL=" + QW_API_HOST_URL
                + ", QW_M_HOST_URL=" + QW_M_HOST_URL)
        // getProperty returns the second argument when the property is not set, so the default is
        // used unless the JVM was given that property.
        QW_API_HOST_URL = System.getProperty(API_HOST_PROPERTY, "https://gateway.parent-app.example")
        QW_M_HOST_URL = "https://m.parent-app.example"
        // trimMargin strips the spaces and '|' from the start of the second line, so the log shows
        // the web host on its own line.
        Log.d(TAG, ("static initializer read Config File: QW_API_HOST_URL=" + QW_API_HOST_URL
                + ",\n                | QW_M_HOST_URL=" + QW_M_HOST_URL
                + ", apkBuildType=Release").trimMargin())

        // 专家诊断页面跳转地址
        URL_MAKE_MASTER_REPORT =
                "talrolix://common/redirect/web?url=" + getMBaseUrl() + "/app/expertDiagnosis/new"

    }
}
