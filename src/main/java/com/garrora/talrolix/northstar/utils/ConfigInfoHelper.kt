package com.garrora.talrolix.northstar.utils

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.garrora.talrolix.northstar.model.ConfigBean

/**
 * Keeps the public config (grades, consultation categories, solve tags) that the splash screen
 * loads, for the screens after it.
 */
class ConfigInfoHelper private constructor() {

    fun savePublicConfigInfo(json: String) {
        SPUtils.getInstance(SP_FILE_NAME_CONFIG).put(SP_KEY_PUBLIC_CONFIG, json)
    }

    /**
     * Null until a config has been saved.
     */
    fun publicConfigInfo(): ConfigBean? {
        val json = SPUtils.getInstance(SP_FILE_NAME_CONFIG).getString(SP_KEY_PUBLIC_CONFIG, "")
        return if (TextUtils.isEmpty(json)) null else Gson().fromJson(json, ConfigBean::class.java)
    }

    companion object {
        private const val SP_FILE_NAME_CONFIG = "sp_file_public_config"
        private const val SP_KEY_PUBLIC_CONFIG = "sp_key_public_config"

        private val instance = ConfigInfoHelper()

        fun getInstance(): ConfigInfoHelper {
            return instance
        }
    }
}
