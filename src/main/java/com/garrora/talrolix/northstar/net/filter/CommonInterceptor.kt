/*
 * Inspects each HTTP response passing through the chain and, when its JSON envelope reports an
 * expired token, refreshes the token and replays the request. intercept reads the body, parses it
 * into BaseResult and hands it to analysisResult, whose non-null return replaces the original
 * response. analysisResult signs and posts the stored refresh token through the same chain, saves
 * the new token pair through UserInfoManager and re-sends the original request with the new access
 * token. A missing refresh token, a refresh reply with a non-success code, or a parse or I/O error
 * during refresh broadcasts a login intent through needLogin.
 */
package com.garrora.talrolix.northstar.net.filter

import android.content.Intent
import android.text.TextUtils
import android.util.ArrayMap

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.garrora.talrolix.northstar.NorthStarApplication
import com.garrora.talrolix.northstar.manager.UserInfoManager
import com.garrora.talrolix.northstar.model.TokenBean
import com.garrora.talrolix.northstar.net.config.HttpStatusCode
import com.garrora.talrolix.northstar.net.config.UrlConfig
import com.garrora.talrolix.northstar.net.model.BaseResult
import com.garrora.talrolix.northstar.utils.Utils

import java.io.IOException
import java.net.URLEncoder

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class CommonInterceptor : Interceptor {

    /**
     * This instance parses the response envelopes, while the refresh reply below is parsed with
     * its own Gson.
     */
    private val gson = Gson()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Null and empty bodies both skip the analysis, so such responses are returned untouched.
        val body = Utils.getResponseBody(response)
        if (!TextUtils.isEmpty(body)) body?.let {
            // Only text shaped like a JSON object is parsed; anything else gets a placeholder with
            // errorCode 0, which takes the refresh branch only if 0 is the expired-token code.
            var result = if (it.startsWith("{") && it.endsWith("}")) {
                gson.fromJson(it, BaseResult::class.java)
            } else {
                BaseResult<Any>(0, "", 0, null)
            }
            val analysisResult = analysisResult(chain, result)
            // A non-null value is either the retried request's response or the failed refresh
            // reply, and it replaces the original response.
            if (analysisResult != null) return analysisResult
        }
        return response
    }

    /**
     * Acts only on the expired-token error code, and every other code falls to the empty else
     * branch; a null return means the caller keeps the original response.
     */
    private fun analysisResult(chain: Interceptor.Chain, baseResult: BaseResult<*>): Response? {
        //判断登录状况
        when (baseResult.errorCode) {
            HttpStatusCode.REQUEST_TOKEN_LOSE_EFFICACY -> {
                val url = chain.request().url().toString()
                val originOldRequest = chain.request()

                val bodyBuilder = FormBody.Builder()
                val userInfo = UserInfoManager.getInstance().getUserInfo()
                // With no stored user there is nothing to refresh, so the original response is
                // kept and no login broadcast is sent.
                if (userInfo == null) return null
                val refreshToken = userInfo.refreshToken ?: run {
                    needLogin()
                    return null
                }
                bodyBuilder.add("refresh_token", refreshToken)

                // The sign is the MD5 of URL-encoded pairs sorted by key and joined with '&'. For
                // refresh token "abc" and key K it hashes "talrolixKey=K&refresh_token=abc". talrolixKey
                // only feeds the sign and is never added to the form body.
                val parameterMap = ArrayMap<String, String>()
                parameterMap["refresh_token"] = refreshToken
                parameterMap["talrolixKey"] = "YOUR_TALROLIX_KEY"

                // Sorting fixes the pair order regardless of map iteration: refresh_token sorts
                // before talrolixKey, so for token abc and key K the joined string is
                // refresh_token=abc&talrolixKey=K.
                val uriKeys: ArrayList<String> = ArrayList(parameterMap.keys)
                uriKeys.sort()
                var uriQueryBuilder: StringBuilder = StringBuilder()
                for (i in 0 until uriKeys.size) {
                    val key = uriKeys[i]
                    val encodeKey = URLEncoder.encode(key, "UTF-8")
                    var encodeValue = URLEncoder.encode(parameterMap[key], "UTF-8")
                    if (encodeValue == null) encodeValue = ""
                    // The last pair gets no trailing '&'.
                    if (i == uriKeys.size - 1) uriQueryBuilder.append("$encodeKey=$encodeValue")
                    else uriQueryBuilder.append("$encodeKey=$encodeValue&")
                }
                val uriQueryWithKey: String = uriQueryBuilder.toString()
                val sign = Utils.md5(uriQueryWithKey)
                // Removing the key changes only the map; the form body built above holds just
                // refresh_token.
                parameterMap.remove("talrolixKey")

                // The refresh request starts from the original request, so its other headers carry
                // over. Talrolix-Sign is replaced rather than added twice.
                val tokenRequestBuilder = chain.request().newBuilder()
                // The POST form body and the URL set below turn this copy into the refresh call,
                // while originOldRequest is kept for the retry.
                tokenRequestBuilder.post(bodyBuilder.build())
                tokenRequestBuilder.removeHeader("Talrolix-Sign")
                tokenRequestBuilder.addHeader("Talrolix-Sign", sign)
                val tokenRequest = tokenRequestBuilder
                        .url(UrlConfig.getBaseUrl() + "/api/passport/token/refresh")
                        .build()

                try {
                    // chain.proceed passes the refresh call to the later interceptors only, so
                    // this interceptor never sees its reply.
                    var newTokenResponse = chain.proceed(tokenRequest)
                    val newTokenResponseBody = Utils.getResponseBody(newTokenResponse)
                    if (newTokenResponseBody != null) {
                        // The TypeToken makes result deserialize as a TokenBean rather than a
                        // generic map.
                        val tokenResult: BaseResult<TokenBean>? = Gson().fromJson(newTokenResponseBody, object : TypeToken<BaseResult<TokenBean>>() {}.type)
                        if (tokenResult != null) {
                            if (tokenResult.errorCode == HttpStatusCode.REQUEST_SUCCESS) {
                                //登录成功
                                val tokenResultResult: TokenBean? = tokenResult.result
                                if (tokenResultResult != null) {
                                    val newAccessToken = tokenResultResult.accessToken
                                    val newRefreshToken = tokenResultResult.refreshToken
                                    // The stored user is updated and saved only when both tokens
                                    // are present.
                                    if (newAccessToken != null && newRefreshToken != null) {
                                        userInfo.accessToken = newAccessToken
                                        userInfo.refreshToken = newRefreshToken
                                        UserInfoManager.getInstance().saveUserInfo(userInfo)
                                    }

                                    // The original request is replayed with the new token
                                    // replacing Talrolix-Access-Token.
                                    val newRequest = originOldRequest.newBuilder()
                                    newRequest.removeHeader("Talrolix-Access-Token")
                                    newRequest.addHeader("Talrolix-Access-Token", newAccessToken)
                                    // The retry also goes through chain.proceed, so a second
                                    // expired-token reply is returned as is rather than refreshed
                                    // again.
                                    return chain.proceed(newRequest.build())
                                }
                            } else {
                                //登录失败
                                needLogin()
                                // The refresh reply itself replaces the original response.
                                return newTokenResponse
                            }
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    // After a parse or network failure, the login broadcast is sent and the method
                    // falls through to null, so the original expired-token response is returned.
                    needLogin()
                    e.printStackTrace()
                } catch (e: IOException) {
                    needLogin()
                    e.printStackTrace()
                }
            }
            else -> {
            }
        }
        return null
    }

    private fun needLogin() {
        // This class only sends the broadcast; receivers registered for action.login handle the
        // login prompt.
        val loginIntent = Intent("action.login")
        NorthStarApplication.instance().sendBroadcast(loginIntent)
    }
}
