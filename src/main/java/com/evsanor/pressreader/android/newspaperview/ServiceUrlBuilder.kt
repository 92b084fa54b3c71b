/*
 * Builds a service URL by putting a service's account and activation identifiers into the
 * configured URL template.
 */
package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.core.Service
import app.factory2.AppConfiguration
import text.TemplateUtils

class ServiceUrlBuilder(@JvmField val readingSettings: AppConfiguration.ReadingSettings) {
    fun buildServiceUrl(service: Service): String {
        val url = readingSettings.serviceUrl
        // When accountNumber is 0, {account_id} gets the activation id instead of the number.
        val params = mapOf(
            "{account_id}" to (if (service.accountNumber != 0L) service.accountNumber.toString() else service.activationId),
            "{activation_id}" to service.activationId
        )
        return TemplateUtils.replacePlaceholders(url, params)
    }
}
