package restjson

import json.JsonMapper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Turns request bodies into JSON, and JSON answers back into objects, with [mapper].
 */
class JsonConverterFactory(val mapper: JsonMapper) {

    fun toRequestBody(value: Any?): RequestBody = mapper.toJson(value).toRequestBody(JSON)

    fun <T> fromBody(body: String, type: Class<T>): T = mapper.fromJson(body, type)

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
