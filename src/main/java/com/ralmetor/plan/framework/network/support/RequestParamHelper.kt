/*
 * Turns a parameter map into a JSON request body: the map is serialized with Gson, logged, and
 * wrapped with a JSON media type.
 */
package com.ralmetor.plan.framework.network.support

import android.util.Log
import com.google.gson.GsonBuilder
import java.util.HashMap
import okhttp3.MediaType
import okhttp3.RequestBody

object RequestParamHelper {

    private fun mapToJsonStr(dataParams: Map<String, Any>?): String {
        var dataParams = dataParams
        // A null map becomes an empty one, so the body is {} rather than null.
        if (dataParams == null) {
            dataParams = HashMap(16)
        }
        return GsonBuilder().enableComplexMapKeySerialization().create()
            .toJson(dataParams)
    }

    private fun createRequestBody(jsonStr: String): RequestBody {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonStr)
    }

    fun createRequestBody(dataParam: Map<String, Any>?): RequestBody {
        val jsonStr = mapToJsonStr(dataParam)
        // The full body is logged at error level on every call.
        Log.e("ATU", "提交body的数据为$jsonStr")
        return createRequestBody(jsonStr)
    }
}
