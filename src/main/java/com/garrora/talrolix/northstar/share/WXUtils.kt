package com.garrora.talrolix.northstar.share

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object WXUtils {

    // WeChat refuses thumbnails over 32 KB
    private const val THUMB_MAX_BYTES = 32 * 1024

    /**
     * JPEG bytes of the bitmap, at the best quality that stays within the thumbnail limit.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        var quality = 100
        do {
            output.reset()
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output)
            quality -= 10
        } while (output.size() > THUMB_MAX_BYTES && quality > 0)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
