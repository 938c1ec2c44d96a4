package com.garrora.talrolix.northstar.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Named channels between screens. A name gives the same channel whichever getChannel is used.
 * Channels are not sticky: an observer only gets values set after it started observing.
 */
class LiveDataBus private constructor() {

    private val channels = HashMap<String, BusLiveData<Any>>()

    fun getChannel(name: String): MutableLiveData<Any> {
        return getChannel(name, Any::class.java)
    }

    /**
     * The type only names what the callers exchange; values are never cast or checked against it.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getChannel(name: String, type: Class<T>): MutableLiveData<T> {
        return channels.getOrPut(name) { BusLiveData() } as MutableLiveData<T>
    }

    private class BusLiveData<T> : MutableLiveData<T>() {
        // counts setValue calls, so an observer can tell values set before it came from new ones
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            val startVersion = version
            super.observe(owner, Observer<T> {
                if (version > startVersion) {
                    observer.onChanged(it)
                }
            })
        }
    }

    companion object {
        @JvmField
        val instance = LiveDataBus()

        fun getInstance(): LiveDataBus {
            return instance
        }
    }
}
