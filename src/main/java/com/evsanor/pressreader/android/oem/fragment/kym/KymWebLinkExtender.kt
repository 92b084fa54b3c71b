package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.net.Uri
import com.evsanor.pressreader.android.core.ServiceManager
import weblinks.WebLinkResolver

/**
 * Adds the signed-in account's token and the account number to the KYM web pages the app opens, so
 * the pages know the reader.
 */
class KymWebLinkExtender(
    val context: Context,
    val webLinkResolver: WebLinkResolver,
    val serviceManager: ServiceManager
) {

    /**
     * The url with the token and account appended; the url as it is without a signed-in service, or
     * when it lies outside the service's site.
     */
    fun extend(url: String): String {
        val token = webLinkResolver.token() ?: return url
        val uri = Uri.parse(url)
        if (uri.host != serviceManager.currentService?.url?.let { Uri.parse(it).host }) return url
        val builder = uri.buildUpon().appendQueryParameter("token", token)
        serviceManager.currentService?.let { builder.appendQueryParameter("account", it.accountNumber.toString()) }
        return builder.build().toString()
    }
}
