/*
 * Receives results returned from WeChat and passes them to the rest of the app. onCreate hands the
 * launching intent to the api object held by DHWXShare, which calls back onReq or onResp on this
 * activity. onResp posts the response error code on the "share_data_event" LiveDataBus channel,
 * and both callbacks then close the activity.
 */
package com.garrora.talrolix.northstar.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.KeyboardUtils
import com.garrora.talrolix.northstar.share.DHWXShare
import com.garrora.talrolix.northstar.utils.LiveDataBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onResp(resp: BaseResp?) {
        if (null != resp) {
            LiveDataBus.getInstance().getChannel("share_data_event", Int::class.java)
                .postValue(resp.errCode)
        }
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DHWXShare.api.handleIntent(intent, this)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }
}
