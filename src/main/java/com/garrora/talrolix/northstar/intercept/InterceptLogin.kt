/*
 * Route interceptor tied to the login redirect URI. It first hands the request and its callback to
 * InterceptCallbackHelper. A logged-in user's request continues at once. Otherwise the user is
 * routed to the login page, and the request is neither continued nor stopped here.
 */
package com.garrora.talrolix.northstar.intercept

import android.content.Context
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept
import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack
import com.garrora.talrolix.drouter.model.UriRequest
import com.garrora.talrolix.northstar.common.InterceptCallbackHelper
import com.garrora.talrolix.northstar.manager.UserInfoManager

class InterceptLogin(val context: Context) : AbstractIntercept("talrolix://login/redirect/login") {

    override fun intercept(request: UriRequest?, callBack: IInterceptCallBack?) {
        // Registered before the login check, so the helper holds the callback in both branches.
        InterceptCallbackHelper.instance.setCallback(request,callBack)

        if (!UserInfoManager.instance.isLogin()){
            // Neither onContinue nor onStop is called on this path, so the request stays pending.
            DRouter.getInstance().route("talrolix://login/redirect/login").start(context,null)
        }else{
            callBack?.onContinue(request)
        }
    }
    override fun priority(): Int {
        // The largest possible Int is returned as this interceptor's priority.
        return Int.MAX_VALUE
    }
}
