/*
 * Downloads a URL with OkHttp into the root of external storage, naming the file after the text
 * that follows the URL's last slash. It reports progress, success or failure through an
 * OnDownloadCallback. asyncDownload enqueues the request, and OkHttp's callback thread then
 * streams the body to the file in onRequestSuccess, so every callback method runs off the main
 * thread. The single shared manager keeps the latest Call and an isCancel flag, which
 * cancelDownload sets so that the failure a cancel causes is not reported.
 */
package com.garrora.talrolix.northstar.utils.download

import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * desc ：okhttp下载文件
 */
class DownLoadManager private constructor() {

    /**
     * Holds the most recently enqueued call, and cancelDownload acts only on this one, so starting
     * another download replaces the handle to the earlier one.
     */
    private var call: Call? = null
    private var callback: OnDownloadCallback? = null
    /**
     * Reset by each asyncDownload and set by cancelDownload. It is read on OkHttp's thread to tell
     * a cancel apart from a real failure.
     */
    private var isCancel = false

    companion object {
        val manager = DownLoadManager()
    }

    private val httpClient: OkHttpClient? by lazy {
        return@lazy OkHttpClient.Builder().build()
    }

    fun asyncDownload(url: String, callback: OnDownloadCallback) {
        isCancel = false
        if (httpClient == null) {
            callback.onDownloadFailed()
            return
        }
        val request = Request.Builder().url(url).build()
        call = httpClient!!.newCall(request)
        call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancel fails the call too; it is not reported as a failure
                if (!isCancel) {
                    callback.onDownloadFailed()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // An error status (404, 500...) carries an error page, not the file
                if (!response.isSuccessful) {
                    response.close()
                    callback.onDownloadFailed()
                    return
                }
                onRequestSuccess(url, response, callback)
            }

        })
    }

    /**
     * 网络请求成功，下载文件
     */
    private fun onRequestSuccess(url: String, response: Response, callback: OnDownloadCallback) {
        val path = Environment.getExternalStorageDirectory().path
        // A null body reports failure and leaves the method; run { return } gives the elvis branch
        // the Nothing type it needs.
        val responseBody = response.body() ?: callback.onDownloadFailed().run { return }
        val inputStream = responseBody.byteStream()
        // OkHttp gives -1 when the server sends no length, so update can receive a negative total.
        val total = responseBody.contentLength()
        val fileName = url.substring(url.lastIndexOf("/") + 1)
        val file = File(path, fileName)
        var sum = 0L
        val buf = ByteArray(1024)
        try {
            inputStream.use { input ->
                // Opened inside the try: a file that cannot be written closes the body and is reported
                FileOutputStream(file).use { output ->
                    while (true) {
                        val length = input.read(buf)
                        if (length == -1) break
                        output.write(buf, 0, length)
                        //计算当前下载进度
                        sum += length
                        // Called once per read of up to 1024 bytes, on the download thread.
                        callback.update(sum, total)
                    }
                    callback.onDownloadSuccess(file.path)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            if (!isCancel) {
                callback.onDownloadFailed()
            }
        }
    }

    fun cancelDownload() {
        // Set before cancelling, so the onFailure or read error that the cancel triggers already
        // sees the flag.
        isCancel = true
        call?.cancel()
    }

    interface OnDownloadCallback {
        fun onDownloadSuccess(path: String)
        fun onDownloadFailed()

        /**
         * 更新进度
         * progress 当前进度
         * total  总进度
         */
        fun update(progress: Long, total: Long)
    }
}
