/*
 * Builds and caches the Retrofit-backed INorthStar service. Each Retrofit makes calls through
 * NorthStarCallFactory, adapts them with RxJava2 and converts bodies with a converter built from
 * GsonFactory's Gson. Retrofit objects are cached per base URL in a synchronized map, while the
 * service is created once under a double-checked lock and returned on every later call. The single
 * instance lives in ClassHolder and is reached through instance().
 */
package com.garrora.talrolix.northstar.net

import androidx.collection.ArrayMap
import com.garrora.talrolix.northstar.net.apiservice.INorthStar
import com.garrora.talrolix.northstar.net.callfactory.GsonFactory
import com.garrora.talrolix.northstar.net.callfactory.NorthStarCallFactory
import com.garrora.talrolix.northstar.net.callfactory.NorthStarConverterFactory
import java.util.Collections
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class HttpServiceGenerator private constructor() {
    /**
     * Volatile so the unlocked null check below sees a service published by another thread.
     */
    @Volatile
    private var northStarService: INorthStar? = null
    private val mRxJavaCallAdapterFactory: RxJava2CallAdapterFactory =
            RxJava2CallAdapterFactory.create()
    private var northStarCallFactory: NorthStarCallFactory = NorthStarCallFactory()
    private val converterFactory: NorthStarConverterFactory

    object ClassHolder {
        val httpServiceGenerator: HttpServiceGenerator = HttpServiceGenerator()
    }

    private var retrofitMap: MutableMap<String, Retrofit> =
            Collections.synchronizedMap(ArrayMap(6))

    /**
     * After the first successful call, a different baseUrl is ignored and the cached service is
     * returned.
     */
    fun getRetrofitNorthStarService(baseUrl: String): INorthStar? {
        if (northStarService == null) {
            // Locking on retrofitMap also covers the read-then-put on the map inside
            // createNorthStarApiService.
            synchronized(retrofitMap) {
                if (northStarService == null) {
                    northStarService = createNorthStarApiService(baseUrl,
                            INorthStar::class.java)
                }
            }
        }
        return northStarService
    }

    private fun <T> createNorthStarApiService(baseUrl: String,
                                              serviceClass: Class<T>): T {
        // Reuses a Retrofit already built for this base URL; otherwise builds one and caches it.
        var retrofit = retrofitMap[baseUrl]
        if (retrofit == null) {
            val builder = Retrofit.Builder().baseUrl(baseUrl)
                    .callFactory(northStarCallFactory).addCallAdapterFactory(mRxJavaCallAdapterFactory)
                    .addConverterFactory(converterFactory)
            retrofit = builder.build()
            retrofitMap[baseUrl] = retrofit!!
        }
        return retrofit.create(serviceClass)
    }

    companion object {
        fun instance(): HttpServiceGenerator {
            return ClassHolder.httpServiceGenerator
        }
    }

    init {
        // The !! throws if GsonFactory.get() returns null, which makes the singleton's
        // construction fail.
        val gson = GsonFactory.get()
        converterFactory = NorthStarConverterFactory.create(gson!!)
    }
}
