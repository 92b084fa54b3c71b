package com.evsanor.pressreader.android.deeplinking

import android.net.Uri
import app.common.ContextResources
import app.factory2.AppConfiguration
import app.library.MyLibraryCatalog
import io.reactivex.Maybe
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Resolves the app's links (from intents, notifications and in-app messages) to the place in the
 * app they lead to. A link names a publication ("cid") and optionally an issue date ("date",
 * yyyyMMdd); an issue the library holds is opened, otherwise the library is shown at the
 * publication. Links are resolved only when the configuration turns deep links on. An article link
 * ("article_id") leads to no place here: the launcher opens its article itself.
 */
class DeepLinkHandler(
    val appConfiguration: AppConfiguration,
    val library: MyLibraryCatalog,
    val resources: ContextResources
) {

    /** A resolved link: [value] is the place it leads to. */
    class Result(val value: DeepLinkItem?)

    /** Emits the place the link leads to, or completes empty when the link leads nowhere known. */
    fun resolve(uri: Uri): Maybe<Result> = Maybe.fromCallable<Result> {
        if (!appConfiguration.features.deepLinks || uri.getQueryParameter("article_id") != null) {
            return@fromCallable null
        }
        val cid = uri.getQueryParameter("cid") ?: uri.pathSegments.firstOrNull()
        if (cid.isNullOrEmpty()) {
            return@fromCallable null
        }
        val date = (uri.getQueryParameter("date") ?: uri.pathSegments.getOrNull(1))?.takeIf { isIssueDate(it) }
        val inLibrary = date != null && library.findByPrefixAndDate(cid, parseDate(date)) != null
        Result(DeepLinkItem.MyLibrary(cid, date, inLibrary, SOURCE_LINK))
    }

    private fun isIssueDate(value: String): Boolean = value.length == 8 && value.all { it.isDigit() }

    private fun parseDate(value: String) = try {
        SimpleDateFormat("yyyyMMdd", Locale.US).parse(value)
    } catch (e: ParseException) {
        null
    }

    companion object {
        /** The source of a link opened from outside the app. */
        const val SOURCE_LINK = 1
    }
}
