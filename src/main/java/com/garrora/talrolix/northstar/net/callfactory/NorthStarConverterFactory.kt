/*
 * Serves as a Retrofit converter factory that parses JSON response bodies into the declared return
 * type and serializes request bodies as JSON, both through one Gson. Both methods always return a
 * converter, so Retrofit, which takes the first factory that returns one, never reaches a factory
 * added after this one. Build it with create(), optionally passing a configured Gson.
 */
package com.garrora.talrolix.northstar.net.callfactory

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

class NorthStarConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *> {
        // TypeToken.get keeps the full generic type, so BaseResult<VersionBean> is parsed with its
        // inner type and does not come back as a map.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(gson, adapter)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(gson, adapter)
    }

    private class GsonResponseBodyConverter<T> constructor(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>
    ) : Converter<ResponseBody, T> {

        @Throws(IOException::class)
        override fun convert(value: ResponseBody): T? {
            // string() reads the whole body into memory and closes it. JSON that does not fit the
            // adapter's type makes fromJson throw, and the call then fails.
            val json = value.string()
            return adapter.fromJson(json)
        }
    }

    private class GsonRequestBodyConverter<T> constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) :
        Converter<T, RequestBody> {

        override fun convert(value: T): RequestBody {
            val json = gson.toJson(value)
            return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json)
        }
    }

    companion object {

        fun create(): NorthStarConverterFactory {
            return create(Gson())
        }

        fun create(gson: Gson): NorthStarConverterFactory {
            return NorthStarConverterFactory(gson)
        }
    }

}
