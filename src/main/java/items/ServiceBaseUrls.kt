package items

import com.evsanor.pressreader.android.core.Service

/** Resolves relative resource paths against a service. */
object ServiceBaseUrls {

    /** The service's base URL ending with a slash; empty without a service or URL. */
    fun getBaseUrl(service: Service?): String {
        val url = service?.url ?: return ""
        return if (url.endsWith("/")) url else "$url/"
    }
}
