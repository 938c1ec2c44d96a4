/*
 * Supplies BaseCallFactory with one session, made from the Api singleton at construction and
 * returned on each request.
 */
package com.garrora.talrolix.northstar.net.callfactory

import com.talrolix.netcore.http.HttpSession
import com.garrora.talrolix.northstar.net.Api

class NorthStarCallFactory : BaseCallFactory() {

    private val httpSession: HttpSession

    init {
        httpSession = Api.getInstance().newHttpSession(null)
    }

    override fun createHttpSession(): HttpSession {
        return httpSession
    }
}
