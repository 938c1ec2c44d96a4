/*
 * Shows one image full screen from the path passed in the intent, with pinch zoom, and closes on a
 * single tap. onCreate strips any trailing processing query, adds a resize query sized to the
 * screen width for plain http paths, then loads the result with Glide into the zoomable view.
 */
package com.garrora.talrolix.northstar.ui.activity

import android.os.Bundle
import android.util.Log

import butterknife.BindView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.garrora.talrolix.northstar.R
import com.garrora.uicommon.navigation.DNavigationBar

import it.sephiroth.android.library.imagezoom.ImageViewTouch
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase

class PicPreviewActivity : BaseActivity() {

    companion object {
        /**
         * originalUrl is cut at the last occurrence of this query start, so anything after it is
         * dropped.
         */
        const val URL_INFIX = "?x-oss-process="
        const val URL_HTTP_INFIX = "http://"
        const val URL_SUFFIX = "image/resize,m_fixed,w_"
        const val PIC_PATH = "pic_path"
    }

    @BindView(R.id.img)
    lateinit var imageView: ImageViewTouch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pic_preview_layout)

        // The extra must be present, because the !! throws if it is missing.
        val picPath = intent.getStringExtra(PIC_PATH)!!
        // 图片原始地址
        val originalUrl = if(picPath.isNotEmpty() && picPath.contains(URL_INFIX)) picPath.substring(0, picPath.lastIndexOf(URL_INFIX)) else picPath
        // 期望是获取宽度等同于屏幕宽度的图片
        val expectedWidth = ScreenUtils.getScreenWidth()
        val expectedHeight = ScreenUtils.getScreenHeight()
        // 优化加载的图片地址
        val optimizedUrl = if(picPath.isNotEmpty() && picPath.contains(URL_HTTP_INFIX) && !picPath.contains("?")) "$originalUrl$URL_INFIX$URL_SUFFIX$expectedWidth" else originalUrl

        Log.d("PicPreviewActivity", "图片地址：$picPath, 原始图片地址：$originalUrl, 优化加载图片地址：$optimizedUrl")

        // The override asks Glide for a square target of screen width by screen width, and
        // RoundedCorners(1) rounds the corners with a 1-pixel radius.
        val requestOptions =  RequestOptions.bitmapTransform(RoundedCorners(1)).override(expectedWidth, expectedWidth)
        val requestBuilder = Glide.with(this)
            .setDefaultRequestOptions(requestOptions)
            .load(optimizedUrl)
        requestBuilder.into(imageView)
        imageView.displayType = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN
        imageView.setSingleTapListener(object : ImageViewTouch.OnImageViewTouchSingleTapListener {
            override fun onSingleTapConfirmed() {
                finish()
            }
        })
    }

    override fun initTitleBar(navigationBar: DNavigationBar): Boolean {
        return false
    }

}
