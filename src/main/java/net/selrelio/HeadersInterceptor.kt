package net.selrelio

import app.factory2.GeneralInfo
import com.evsanor.pressreader.android.core.net.RestRequest
import dw.d0_2
import dw.g0_2
import dw.y_2
import jw.g_2
import timber.log.Timber
import java.util.Locale

class HeadersInterceptor(val generalInfo: GeneralInfo) : y_2 {
    override fun a(chain: y_2.a_2): g0_2 {
        // Casts the chain down to read its request field; any other chain implementation throws
        // here.
        val realChain = chain as g_2
        val request = realChain.e

        // These headers are added on top of the request's own headers, not in place of them.
        var newRequest = d0_2.a_2(request)
            .a("Accept", "application/json, text/javascript, */*; q=0.01")
            .a("Accept-Language", RestRequest.getAcceptLanguage(Locale.getDefault()))
            .a("Content-Type", "application/json")
            .a("User-Agent", generalInfo.userAgent)
            .b()

        // Every outgoing request's full header set reaches the log.
        Timber.v("headers\n" + newRequest.c)

        return realChain.c(newRequest)
    }
}
