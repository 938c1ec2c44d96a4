package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.ConfigBean
import com.garrora.talrolix.northstar.model.VersionBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult

/**
 * Version check and public config. A version result of null means no update.
 */
class UpdateViewModel : ViewModel() {
    val versionViewModel = MutableLiveData<BaseResult<VersionBean>>()
    val configViewModel = MutableLiveData<BaseResult<ConfigBean>>()

    fun checkUpdate(versionCode: Int) {
        request(Api.instance.getINorthStar().update(versionCode), versionViewModel)
    }

    /**
     * keys is one comma-separated string, e.g. "grade,consultation_sort".
     */
    fun loadPublicConfigInfo(keys: String) {
        request(Api.instance.getINorthStar().publicConfigInfo(keys), configViewModel)
    }
}
