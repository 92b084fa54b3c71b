/*
 * Builds request URLs by appending the non-null fields of UrlParameters as query parameters to a
 * base URL, always in the order cid, v, ver, date, page, width, height, ticket.
 * buildUrlFromProvider takes base and parameters from a UrlProvider. splitUrl divides the built
 * URL into its part before the query and its query. A null or empty base gives an empty string, or
 * null from splitUrl.
 */
package app.common

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UrlBuilder {
    /**
     * Dates are written as year, month and day digits with no separators, using US locale
     * regardless of the device locale.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun buildUrl(baseUrl: String?, parameters: UrlParameters): String {
        if (baseUrl.isNullOrEmpty()) {
            return ""
        }
        val builder: Uri.Builder = Uri.parse(baseUrl).buildUpon()
        if (parameters.cid != null) {
            builder.appendQueryParameter("cid", parameters.cid)
        }
        if (parameters.version != null) {
            builder.appendQueryParameter("v", parameters.version.toString())
        }
        // An expungeVersion of "0" counts as absent, so no ver parameter is written for it.
        if (parameters.expungeVersion != null &&
            parameters.expungeVersion != "0"
        ) {
            builder.appendQueryParameter("ver", parameters.expungeVersion)
        }
        // date takes precedence, and dateAsString is used only when date is null and the string is
        // non-empty.
        if (parameters.date != null) {
            builder.appendQueryParameter("date", dateFormat.format(parameters.date))
        } else if (parameters.dateAsString != null && !parameters.dateAsString.isEmpty()) {
            builder.appendQueryParameter("date", parameters.dateAsString)
        }
        if (parameters.page != null) {
            builder.appendQueryParameter("page", parameters.page.toString())
        }
        if (parameters.width != null) {
            builder.appendQueryParameter("width", parameters.width.toString())
        }
        if (parameters.height != null) {
            builder.appendQueryParameter("height", parameters.height.toString())
        }
        if (parameters.ticket != null) {
            builder.appendQueryParameter("ticket", parameters.ticket)
        }
        return builder.build().toString()
    }

    fun buildUrlFromProvider(provider: UrlProvider): String {
        val baseUrl = provider.baseUrl
        if (baseUrl.isNullOrEmpty()) {
            return ""
        }
        val params = provider.parameters
        return buildUrl(baseUrl, params)
    }

    fun splitUrl(baseUrl: String?, parameters: UrlParameters): Pair<String, String>? {
        if (baseUrl.isNullOrEmpty()) {
            return null
        }
        val url = buildUrl(baseUrl, parameters)
        // For example, base?cid=7 splits into base and ?cid=7, with the question mark kept on the
        // query part. A URL without a query gives the whole URL and an empty string.
        var parts = url.split('?').toTypedArray()
        if (parts.size > 1) {
            parts = arrayOf<String>(parts[0], '?'.toString() + parts[1])
            return Pair(parts[0], parts[1])
        }
        parts = arrayOf<String>(parts[0], "")
        return Pair(parts[0], parts[1])
    }

    interface UrlProvider {
        val baseUrl: String?
        val parameters: UrlParameters
    }

    data class UrlParameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,
        val width: Int? = null,
        val height: Int? = null,
        val ticket: String? = null
    )
}
