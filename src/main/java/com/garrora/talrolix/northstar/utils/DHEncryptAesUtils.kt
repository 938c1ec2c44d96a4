package com.garrora.talrolix.northstar.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES for the login password: AES/ECB/PKCS5Padding over the UTF-8 text, Base64 without line breaks.
 */
object DHEncryptAesUtils {

    // 16 bytes of UTF-8 text, so an AES-128 key
    private const val AES_KEY: String = "AES_KEY_16_BYTES"

    /**
     * "" when the text cannot be encrypted.
     */
    fun encryptAES(content: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(Charsets.UTF_8), "AES"))
            Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}
