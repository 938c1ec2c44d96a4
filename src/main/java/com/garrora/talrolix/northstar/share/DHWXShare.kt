/*
 * Shares text, a local image or a web page link through the WeChat OpenSDK, either to a chat or to
 * Moments. init must run first, because it creates and registers the IWXAPI stored in the lateinit
 * api field, and each share method and getWXAppSupportAPI use that field. Each share method writes
 * the chosen scene into mTargetScene and wraps one media object in a WXMediaMessage. The image and
 * web page methods can add a 150×150 thumbnail. The request then goes out as a SendMessageToWX.Req
 * whose transaction string comes from buildTransaction.
 */
package com.garrora.talrolix.northstar.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.garrora.talrolix.northstar.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File

object DHWXShare {

    lateinit var api: IWXAPI

    private const val APP_ID: String = "YOUR_WECHAT_APP_ID"

    /**
     * Thumbnails are scaled to exactly this width and height without keeping the aspect ratio, so
     * a 1080×1920 image becomes 150×150.
     */
    private const val THUMB_SIZE = 150

    /**
     * Scene of the latest share call; each share method overwrites it before building its request.
     */
    private var mTargetScene: Int = 0
    private var TAG = "DHWXShare"

    fun init() {
        regToWx()
    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(Utils.getApp(), APP_ID, true)
        // Registration follows creation so the app id is known to WeChat before any sendReq.
        api.registerApp(APP_ID)
    }

    /**
     * 分享文本
     *
     * @param isTimeLine 是否是分享到朋友圈
     */
    fun shareText(text: String, isTimeLine: Boolean) {
        // A true isTimeLine selects WXSceneTimeline (Moments); false selects WXSceneSession (a
        // chat).
        mTargetScene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

        // Empty text is only logged and nothing is sent, though mTargetScene was already updated.
        if (text.isEmpty()) {
            logD("当前的 text=$text")
            return
        }

        //初始化一个 WXTextObject 对象，填写分享的文本内容
        val textObject: WXTextObject = WXTextObject()
        textObject.text = text

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        val message: WXMediaMessage = WXMediaMessage()
        message.mediaObject = textObject
        message.description = text

        // 构造 Req 请求对象并发送
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("text")
        req.message = message
        req.scene = mTargetScene

        api.sendReq(req)
    }

    fun sharePic(picPath: String, isTimeLine: Boolean) {
        mTargetScene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        val context = Utils.getApp()
        val exist = File(picPath).exists()
        // A missing file shows a long toast with the localized message plus the path, and nothing
        // is sent.
        if (!exist) {
            Toast.makeText(context, context.getString(R.string.send_img_file_not_exist) + " path = " + picPath, Toast.LENGTH_LONG).show()
            return
        }

        val imgObj = WXImageObject()
        imgObj.setImagePath(picPath)

        val msg: WXMediaMessage = WXMediaMessage()
        msg.mediaObject = imgObj

        // A file that does not decode as a bitmap is sent without a thumbnail.
        val bmp: Bitmap? = BitmapFactory.decodeFile(picPath)
        if (bmp != null) {
            val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
            // The full-size bitmap is recycled once the scaled copy exists; only the thumbnail's
            // bytes are attached.
            bmp.recycle()
            msg.thumbData = WXUtils.bmpToByteArray(thumbBmp, true)
        }

        // 构造 Req 请求对象并发送
        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = msg
        req.scene = mTargetScene
        api.sendReq(req)
    }


    /**
     * 分享网页链接
     *
     * @param url 网页链接
     * @param title 消息标题
     * @param description 消息描述
     * @param sendImgDrawable 自定义图片
     * @param isTimeLine 分享到朋友圈或好友
     *
     *
     */
    fun shareWebPage(url: String, title: String, description: String, sendImgDrawable: Int, isTimeLine: Boolean) {
        mTargetScene = if (isTimeLine) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        val context = Utils.getApp()
        val webPage = WXWebpageObject()
        webPage.webpageUrl = url

        val msg = WXMediaMessage(webPage)
        msg.title = title
        msg.description = description
        // A resource id of 0 sends the link without a thumbnail; otherwise the resource is
        // decoded, scaled and attached as in sharePic.
        if (sendImgDrawable != 0) {
            val bmp: Bitmap = BitmapFactory.decodeResource(context.resources, sendImgDrawable)
            val thumbBmp: Bitmap = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
            bmp.recycle()
            msg.thumbData = WXUtils.bmpToByteArray(thumbBmp, true)
        }

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg
        req.scene = mTargetScene
        api.sendReq(req)
    }

    fun getWXAppSupportAPI(): Int {
        // Reports the API level of the installed WeChat app, which callers can compare before
        // choosing a share type.
        return api.wxAppSupportAPI
    }

    private fun buildTransaction(type: String?): String {
        // Returns the type followed by the current milliseconds, for example "img" and 123456 give
        // "img123456"; a null type gives only the milliseconds.
        return if (type == null) System.currentTimeMillis().toString() else {
            type + System.currentTimeMillis()
        }
    }

    private fun logD(msg: String) {
        Log.d(TAG, msg)
    }

}
