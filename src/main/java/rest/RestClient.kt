package rest

import okhttp3.OkHttpClient
import okhttp3.Request
import restjson.JsonConverterFactory
import java.io.IOException

/**
 * A small REST client for one API: posts JSON bodies to paths under [baseUrl] with [client]. The
 * API classes made by [create] send their calls through it.
 */
class RestClient private constructor(
    val client: OkHttpClient,
    val baseUrl: String,
    val converterFactories: List<JsonConverterFactory>
) {

    class Builder {
        var client: OkHttpClient? = null
        private var baseUrl: String? = null
        val converterFactories = ArrayList<JsonConverterFactory>()

        fun baseUrl(url: String): Builder {
            baseUrl = if (url.endsWith("/")) url else "$url/"
            return this
        }

        fun build(): RestClient {
            val url = checkNotNull(baseUrl) { "Base URL required." }
            check(converterFactories.isNotEmpty()) { "A converter factory is required." }
            return RestClient(client ?: OkHttpClient(), url, ArrayList(converterFactories))
        }
    }

    /** An API class of this client: the class must have a constructor taking the client. */
    fun <T> create(service: Class<T>): T = service.getConstructor(RestClient::class.java).newInstance(this)

    /** Posts [body] as JSON to [path]; returns whether the server accepted it (2xx). */
    @Throws(IOException::class)
    fun post(path: String, body: Any?): Boolean {
        val request = Request.Builder()
            .url(baseUrl + path)
            .post(converterFactories[0].toRequestBody(body))
            .build()
        client.newCall(request).execute().use { return it.isSuccessful }
    }
}
