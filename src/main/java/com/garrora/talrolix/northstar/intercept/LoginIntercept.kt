/*
 * Route interceptor tied to the login redirect URI. It lets a request through only for a logged-in
 * user. Otherwise it opens the login page and stops the original request, which is not resumed
 * after login.
 */
package com.garrora.talrolix.northstar.intercept

import android.content.Context
import com.garrora.talrolix.drouter.DRouter
import com.garrora.talrolix.drouter.interceptor.AbstractIntercept
import com.garrora.talrolix.drouter.interceptor.IInterceptCallBack
import com.garrora.talrolix.drouter.model.UriRequest
import com.garrora.talrolix.northstar.manager.UserInfoManager

class LoginIntercept(val context: Context) : AbstractIntercept("talrolix://login/redirect/login") {

    override fun intercept(request: UriRequest?, callBack: IInterceptCallBack?) {

        if (!UserInfoManager.instance.isLogin()){
            DRouter.getInstance().route("talrolix://login/redirect/login").start(context,null)
            // Stopping right after starting the login route drops the intercepted request.
            callBack?.onStop(request)
        }else{
            callBack?.onContinue(request)
        }
    }
    override fun priority(): Int {
        return Int.MAX_VALUE
    }
}
