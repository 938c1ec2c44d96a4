package com.garrora.talrolix.northstar.net.callfactory

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The one Gson that parses every response body.
 */
object GsonFactory {

    private val gson: Gson by lazy { GsonBuilder().create() }

    fun get(): Gson? {
        return gson
    }
}
