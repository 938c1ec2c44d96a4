/*
 * Groups stateless helpers: an MD5 hex digest, version and label lookups through the
 * PackageManager, device strings from Build, a read of an OkHttp response body that leaves it
 * readable, APK installation through a view intent, and a manifest meta-data lookup. Several
 * lookups swallow their exceptions and return a fallback of -1, an empty string or null, so
 * callers must treat those values as unknown rather than as real data.
 */
package com.garrora.talrolix.northstar.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.garrora.talrolix.northstar.NorthStarApplication
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.Response

object Utils {

    private val UTF8 = Charset.forName("UTF-8")

    //md5
    fun md5(string: String): String {
        // Empty input, like a missing MD5 algorithm, yields an empty string; otherwise the result
        // is 32 lowercase hex digits.
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: MessageDigest? = null
        try {
            md5 = MessageDigest.getInstance("MD5")
            val bytes = md5!!.digest(string.toByteArray())
            var result = ""
            for (b in bytes) {
                // Masking with 0xff maps a negative byte into 0..255: byte -1 gives ff, and byte
                // 10 gives a, which the next step pads to 0a.
                var temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
            return result
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }

    //获取app 版本号
    fun getAppVersionCode(): Int {
        // Stays -1 when the package lookup fails.
        var appVersion = -1
        try {
            val packageInfo = NorthStarApplication.instance().getPackageManager()
                .getPackageInfo(NorthStarApplication.instance().getPackageName(), 0)
            appVersion = packageInfo.versionCode
        } catch (e: Exception) {
        }

        return appVersion
    }

    @Throws(IOException::class)
    fun getResponseBody(response: Response): String? {
        val responseBody = response.body() ?: return null
        val bodySource = responseBody.source()
        // Asking for Long.MAX_VALUE buffers the whole body; reading from a clone leaves that
        // buffer intact, so the response can still be consumed afterwards.
        bodySource.request(java.lang.Long.MAX_VALUE)
        val buffer = bodySource.buffer()

        var charset: Charset? = UTF8
        val contentType = responseBody.contentType()
        if (contentType != null) {
            // A content type with no charset parameter also falls back to UTF-8.
            charset = contentType.charset(UTF8)
        }

        assert(charset != null)
        return buffer.clone().readString(charset!!)
    }

    //获取版本号
    fun getAppVersionName(): String {
        try {
            val packageInfo = NorthStarApplication.instance().getPackageManager()
                .getPackageInfo(NorthStarApplication.instance().getPackageName(), 0)
            return packageInfo.versionName
        } catch (e: Exception) {
            return ""
        }

    }

    //  获取系统的版本号
    val systemVersion: String
        get() = Build.VERSION.RELEASE

    // 获取当前的通用信息
    val model: String
        get() {
            var versionModel = Build.MODEL
            if (versionModel != null) {
                // 去除空格
                versionModel = versionModel.trim().replace(Regex("\\s*"), "")
                return versionModel
            } else {
                return ""
            }
        }

    fun installApk(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            val apkUri =
                FileProvider.getUriForFile(
                    context,
                    "com.garrora.talrolix.fileprovider",
                    apkFile
                );
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // Only this branch sets FLAG_ACTIVITY_NEW_TASK; the branch above replaces the flags
            // with the read grant alone.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent);
    }

    fun isAppLive(context: Context): Boolean {
        // Throws ClassCastException if the application object is not a NorthStarApplication.
        val application = context.getApplicationContext() as NorthStarApplication
        return application.getAppCount() > 0
    }

    fun getAppName(context: Context): String {
        val pm = context.packageManager
        var appName = ""
        try {
            val packageName = context.packageName
            val pinfo = pm.getPackageInfo(packageName, 0)
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, which leaves the empty name.
            appName = context.resources.getString(pinfo.applicationInfo.labelRes)
        } catch (e: Exception) {
        }

        return appName
    }

    fun getMetaValue(context: Context, metaKey: String): String? {
        var value: String? = null
        try {
            val ai = context.getPackageManager().getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // Null when the key is absent, its value is not a string, or the package lookup fails.
            value = ai?.metaData?.getString(metaKey)
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return value
    }
}
