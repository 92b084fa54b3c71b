/*
 * An OkHttp interceptor whose level, set through setLevel and read once per call, decides whether
 * a call's request and response lines, headers and time taken are logged.
 */
package httplogging

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Logs the HTTP calls of a client: nothing ([Level.NONE]), the request and response lines
 * ([Level.BASIC]), or those with their headers ([Level.HEADERS]).
 */
class LoggingInterceptor : Interceptor {

    enum class Level { NONE, BASIC, HEADERS }

    /**
     * Volatile so a level set on one thread is seen by calls running on others.
     */
    @Volatile
    var level: Level = Level.NONE
        private set

    fun setLevel(level: Level): LoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Read once so a level changed mid-call cannot log the response differently from the
        // request.
        val level = level
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        Timber.d("--> %s %s", request.method, request.url)
        if (level == Level.HEADERS) {
            Timber.d("%s", request.headers)
        }
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Timber.d("<-- %d %s (%d ms)", response.code, response.request.url, tookMs)
        if (level == Level.HEADERS) {
            Timber.d("%s", response.headers)
        }
        return response
    }
}
