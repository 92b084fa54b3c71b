/*
 * OkHttp interceptor that adds JSON Accept and Content-Type headers, an Accept-Language built from
 * the default locale and the app's user agent to each request. It logs the headers at verbose
 * level, then proceeds.
 */
package net.selrelio

import app.factory2.GeneralInfo
import com.evsanor.pressreader.android.core.net.RestRequest
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.util.Locale

class HeadersInterceptor(val generalInfo: GeneralInfo) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // addHeader appends, so a header the request already carries is sent twice.
        var newRequest = request.newBuilder()
            .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
            .addHeader("Accept-Language", RestRequest.getAcceptLanguage(Locale.getDefault()))
            .addHeader("Content-Type", "application/json")
            .addHeader("User-Agent", generalInfo.userAgent)
            .build()

        Timber.v("headers\n" + newRequest.headers)

        return chain.proceed(newRequest)
    }
}
