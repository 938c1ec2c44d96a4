/*
 * Rewrites each outgoing request in the network filter chain before passing it on. It adds common
 * client headers and an MD5 signature header, and for POST form or multipart requests it rebuilds
 * the body. filterWrite hands the request to addRequestAttribute, which acts only on OkHttpRequest
 * wrappers. That method copies the okhttp Request into a builder, picks a signing routine by
 * method and by whether a "push" header is present, then lets addParamsIntoBody choose the final
 * body. Each signing routine sorts parameter names, includes the fixed talrolixKey entry, joins
 * key=value pairs with '&' and hashes the result with Utils.md5.
 */
package com.garrora.talrolix.northstar.net.filter

import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log

import com.talrolix.netcore.core.filterchain.NetFilter
import com.talrolix.netcore.core.filterchain.NetFilterAdaptor
import com.talrolix.netcore.core.session.NetSession
import com.talrolix.netcore.http.BaseHttpRequest
import com.talrolix.netcore.http.okhttp.OkHttpRequest
import com.garrora.talrolix.drouter.utils.CollectionUtils
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.LoginBean
import com.garrora.talrolix.northstar.utils.UUIDUtils
import com.garrora.talrolix.northstar.utils.Utils

import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Collections

import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import okio.Buffer

import org.json.JSONException
import org.json.JSONObject

/**
 * Only the write path is overridden here.
 */
class CommonFilter : NetFilterAdaptor() {
    @Throws(Exception::class)
    override fun filterWrite(
        nextFilter: NetFilter.NextFilter?,
        message: Any?,
        session: NetSession?
    ) {
        // A message that is not a BaseHttpRequest throws ClassCastException, and a null nextFilter
        // throws at the !! below.
        val request = message as BaseHttpRequest<*>
        addRequestAttribute(request)
        nextFilter!!.filterWrite(request, session)
    }

    private fun addRequestAttribute(request: BaseHttpRequest<*>) {
        if (request is OkHttpRequest) {
            // A wrapper with no okhttp Request fails here instead of being sent unsigned.
            val req = request.realRequest ?: throw NullPointerException()
            val builder = req.newBuilder()
            // addHeader appends, so a header with the same name already on the request is kept and
            // a second value is added.
            addHeader(builder)

            // This stays empty for GET, so addParamsIntoBody keeps the GET request as it is apart
            // from the headers.
            var params = ArrayMap<String, String>()
            if (TextUtils.equals(req.method(), "GET")) {
                handGetParams(builder, req)
            } else if (TextUtils.isEmpty(req.header("push"))) {
                params = handParams(builder, req)
            } else {
                //push 请求使用单独的签名参数
                params = handPushParams(builder, req)
            }

            val newReq = addParamsIntoBody(req, builder, params)
            // okhttp Requests are immutable, so storing the rebuilt copy back is what makes the
            // new headers and body reach later filters.
            request.realRequest = newReq
        }
    }

    /**
     * 增加公共请求头
     *
     * @param builder
     */
    private fun addHeader(builder: Request.Builder) {
        builder.addHeader("Talrolix-Product-Line", "north-star")
        builder.addHeader("Talrolix-Client-Version", Utils.getAppVersionName())
        builder.addHeader("Talrolix-System-Version", Utils.systemVersion)
        builder.addHeader("Talrolix-Phone-Model", Utils.model)
        builder.addHeader("Talrolix-Client-Type", "Android")
        builder.addHeader("Talrolix-Client-Channel", "")
        //authToken登录后端接口，填用户authToken
        val authToken: String? = UserInfoManager.getInstance().getUserAccessToken()
        // With no stored token the header is still sent, with an empty value.
        builder.addHeader(
            "Talrolix-Access-Token",
            if (TextUtils.isEmpty(authToken)) "" else authToken!!
        )
    }

    /**
     * Signs a GET from its query string and adds only a header; the URL is left as it is. Example:
     * for ?b=2&a=1 the sorted names are [a, b, talrolixKey], so "a=1&b=2&talrolixKey=" plus the
     * fixed key value is hashed.
     */
    private fun handGetParams(builder: Request.Builder, req: Request) {
        if (TextUtils.equals(req.method(), "GET")) {
            //先提取参数名称
            val set = req.url().queryParameterNames()
            // Names come from a set, so a repeated query name appears once, and queryParameter
            // returns only its first value.
            val list: MutableList<String> = ArrayList(set)
            //keysets增加公共密钥
            list.add("talrolixKey")
            //排序参数名
            Collections.sort(list)
            //拼接参数名
            if (!CollectionUtils.isEmpty(list)) {
                val sb1 = StringBuilder()
                val size = list.size
                for (i in 0 until size) {
                    val key = list[i]
                    //获取参数名对应的值
                    var value = req.url().queryParameter(key)
                    //拼接公共参数密钥
                    value = if (TextUtils.equals("talrolixKey", key)) {
                        "SIGN_KEY_PLACEHOLDER"
                    } else {
                        value
                    }
                    // The hash covers the URL-encoded text, where URLEncoder turns a space into
                    // '+'.
                    val keyEncode = URLEncoder.encode(key, "UTF-8")
                    val valueEncode = URLEncoder.encode(value ?: "", "UTF-8")
                    if (i == list.size - 1) {
                        sb1.append("$keyEncode=$valueEncode")
                    } else {
                        sb1.append("$keyEncode=$valueEncode&")
                    }
                }
                val sbSignStr: String = sb1.toString()
                //md5加密
                val talrolixSign = Utils.md5(sbSignStr)
                //header增加参数
                builder.addHeader("Talrolix-Sign", talrolixSign)
            }
        }
    }

    /**
     * Signs a non-GET request that has no push header and returns the parameters for the new body.
     * Only FormBody fields are read, so any other body gives just talrolixKey for signing and an
     * empty map afterwards.
     */
    private fun handParams(builder: Request.Builder, req: Request): ArrayMap<String, String> {
        //参数列表容器
        val paramsMap = ArrayMap<String, String>()
        val isFormEncode: Boolean = req.body() is FormBody
        //提取参数
        if (isFormEncode) {
            val body: FormBody = req.body() as FormBody
            val size: Int = body.size()
            for (index in 0..size - 1) {
                Log.e("sj", "index:$index")
                // Values are decoded so the map and the later JSON body hold plain text; they are
                // encoded again only to build the signing string.
                val encodedValue: String = URLDecoder.decode(body.encodedValue(index), "UTF-8")
                // ArrayMap keeps one value per key, so a repeated form field keeps only its last
                // value.
                paramsMap.put(body.encodedName(index), encodedValue)
            }
        }
        //追加公共密钥，app包里的固定密钥，后端存储一致即可
        paramsMap.put("talrolixKey", "SIGN_KEY_PLACEHOLDER")
        //提取参数名之后排序
        val set = paramsMap.keys
        val list: MutableList<String> = java.util.ArrayList(set)
        Collections.sort(list)
        //排序参数名之后参数值随着排序
        val sb1 = StringBuilder()
        val size = list.size
        for (i in 0 until size) {
            val key = list[i]
            val value = paramsMap[key]
            val keyEncode = URLEncoder.encode(key, "UTF-8")
            val valueEncode = URLEncoder.encode(value, "UTF-8")
            if (i == list.size - 1) {
                sb1.append("$keyEncode=$valueEncode")
            } else {
                sb1.append("$keyEncode=$valueEncode&")
            }
        }
        //排序后的参数拼接串进行md5加密，生成签名
        val sbSignStr: String = sb1.toString()
        val talrolixSign = Utils.md5(sbSignStr)

        //签名密钥不随参数提交
        paramsMap.remove("talrolixKey")
        //header增加参数
        builder.addHeader("Talrolix-Sign", talrolixSign)
        return paramsMap
    }

    /**
     * Works like handParams, but before signing it adds fixed client fields, a timestamp and the
     * user's identity. The signature goes into the returned map as talrolixSign as well as into
     * the header. Unlike the other two routines, the signing string joins raw keys and values
     * without URL encoding.
     */
    private fun handPushParams(builder: Request.Builder, req: Request): ArrayMap<String, String> {
        val paramsMap = ArrayMap<String, String>() //参数列表容器
        val isFormEncode: Boolean = req.body() is FormBody
        //提取参数
        if (isFormEncode) {
            val body: FormBody = req.body() as FormBody
            val size: Int = body.size()
            for (index in 0..size - 1) {
                Log.e("sj", "index:$index")
                val encodedValue: String = URLDecoder.decode(body.encodedValue(index), "UTF-8")
                paramsMap.put(body.encodedName(index), encodedValue)
            }
        }
        //追加公共密钥，app包里的固定密钥，后端存储一致即可
        paramsMap.put("talrolixKey", "SIGN_KEY_PLACEHOLDER")
        //----------------------------start---------------------------------
        //   约定参数部分
        paramsMap.put("talrolixKey", "SIGN_KEY_PLACEHOLDER")
        // The time is in seconds, so 1234567 ms becomes "1234".
        paramsMap.put("talrolixTime", "" + (System.currentTimeMillis() / 1000))
        paramsMap.put("product_line", "north-star")
        paramsMap.put("sourcePort", "android")
        paramsMap.put("dataFrom", "android_northstarapp")
        paramsMap.put("app_version", "" + Utils.getAppVersionCode())
        paramsMap.put("device", UUIDUtils.buidleID().getUUID())

        //添加用户信息，未登录时填 "0"
        val loginBean: LoginBean? = UserInfoManager.getInstance().getUserInfo()
        // A uid of -1 counts as no user, and both passport_id and access_token become "0".
        if (loginBean != null && loginBean.uid != -1) {
            paramsMap.put("passport_id", loginBean.uid.toString())
            val authToken: String = if (TextUtils.isEmpty(loginBean.accessToken)) {
                "0"
            } else {
                loginBean.accessToken
            }
            paramsMap.put("access_token", authToken)
        } else {
            paramsMap.put("passport_id", "0")
            paramsMap.put("access_token", "0")
        }
        //-------------------------------end------------------------------
        //  提取参数名之后排序
        paramsMap.remove("talrolixSign")
        val set = paramsMap.keys
        val list: MutableList<String> = java.util.ArrayList(set)
        Collections.sort(list)
        //排序参数名之后参数值随着排序
        val sb1 = StringBuilder()
        val size = list.size
        for (i in 0 until size) {
            val key = list[i]
            val value = if (paramsMap[key] == null) "" else paramsMap[key]
            if (i == list.size - 1) {
                sb1.append("$key=$value")
            } else {
                sb1.append("$key=$value&")
            }
        }

        //排序后的参数拼接串进行md5加密，生成签名
        val sbSignStr = sb1.toString()
        val talrolixSign = Utils.md5(sbSignStr)

        //签名密钥不随参数提交
        paramsMap.remove("talrolixKey")
        //替换为排序后签名
        paramsMap.put("talrolixSign", talrolixSign)
        //header增加参数
        builder.addHeader("Talrolix-Sign", talrolixSign)
        return paramsMap
    }


    /**
     * Chooses the outgoing body from the request's method and content type. POST form bodies
     * become JSON of the params, and POST multipart bodies are rebuilt with the params first.
     * Everything else keeps its original body.
     */
    private fun addParamsIntoBody(
        req: Request,
        reqBuilder: Request.Builder,
        params: ArrayMap<String, String>
    ): Request {
        // A form request with nothing to send skips this branch and keeps its form body. Otherwise
        // form a=1 becomes {"a":"1"} with a JSON content type.
        if (postAndForm(req) && params.isNotEmpty()) {
            val newJsonParams: String = toJson(params)
            reqBuilder.post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    newJsonParams
                )
            )
            return reqBuilder.build()
        }

        //上传文件支持，拼接文本字段和文件字段
        if (postAndMultipart(req)) {
            val bodyBuilder = MultipartBody.Builder()
            // Params become text parts ahead of every original part, kept in their order. A new
            // builder creates its own boundary.
            for ((key, value) in params) {
                bodyBuilder.addFormDataPart(key, value)
            }
            val originMultipartBody: MultipartBody =
                req.body()!! as MultipartBody
            for (part in originMultipartBody.parts()) {
                bodyBuilder.addPart(part)
            }
            bodyBuilder.setType(MultipartBody.FORM)
            val multipartBody: RequestBody = bodyBuilder.build()
            reqBuilder.url(req.url()).post(multipartBody)
            return reqBuilder.build()
        }
        if (TextUtils.equals(req.method(), "GET")) {
            return reqBuilder.build()
        }
        // JSON body, PUT/DELETE, empty form: body unchanged, with the common headers and sign
        return reqBuilder.build()
    }


    /**
     * Writes the whole body into a memory buffer and reads it back as UTF-8. A null body gives an
     * empty string, and an IOException gives a fixed message instead of being thrown.
     */
    private fun bodyToString(request: RequestBody?): String {
        try {
            val buffer = Buffer()
            return if (request != null) {
                request.writeTo(buffer)
                buffer.readUtf8()
            } else ""
        } catch (e: IOException) {
            return "did not work"
        }
    }

    /**
     * True only for a POST whose body declares the x-www-form-urlencoded subtype; a body with no
     * content type gives false.
     */
    private fun postAndForm(request: Request?): Boolean {
        if (request == null) {
            return false
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false
        }
        val body: RequestBody? = request.body()
        if (body == null) {
            return false
        } else {
            val contentType: MediaType = body.contentType() ?: return false
            return TextUtils.equals(contentType.subtype(), "x-www-form-urlencoded")
        }
    }

    /**
     * Only the "form-data" subtype matches, so other multipart subtypes keep their original body.
     */
    private fun postAndMultipart(request: Request?): Boolean {
        if (request == null) {
            return false
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false
        }
        val body: RequestBody? = request.body()
        if (body == null) {
            return false
        } else {
            val contentType: MediaType = body.contentType() ?: return false
            return TextUtils.equals(contentType.subtype(), "form-data")
        }
    }

    /**
     * Builds a flat JSON object whose values are all strings. putOpt skips a null value, and a
     * JSONException only prints its stack trace and leaves that key out.
     */
    private fun toJson(arrayMap: ArrayMap<String, String>): String {
        val jsonObject = JSONObject()
        for (key in arrayMap.keys) {
            try {
                jsonObject.putOpt(key, arrayMap[key])
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return jsonObject.toString()
    }

}
