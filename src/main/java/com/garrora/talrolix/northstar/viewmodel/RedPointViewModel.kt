package com.garrora.talrolix.northstar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.talrolix.northstar.model.UnreadMessageBean
import com.garrora.talrolix.northstar.net.Api
import com.garrora.talrolix.northstar.net.model.BaseResult

/**
 * The unread message count behind the red dot on the Mine tab.
 */
class RedPointViewModel : ViewModel() {
    val mainRedPointViewModel = MutableLiveData<BaseResult<UnreadMessageBean>>()

    fun mainRedPoint() {
        request(Api.instance.getINorthStar().getUnreadMessageCount(), mainRedPointViewModel)
    }
}
