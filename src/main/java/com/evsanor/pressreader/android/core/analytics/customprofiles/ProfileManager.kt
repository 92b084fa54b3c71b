package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.JsonElement
import io.reactivex.Single

/**
 * Loads the definitions of the analytics profiles the articles name, from the current service
 * ([profileSource]).
 */
class ProfileManager(private val serviceManager: ServiceManager) {

    val profileSource: Service? get() = serviceManager.currentService

    /** The profile [id] in [version], from the service's REST API. */
    fun fetch(id: String, version: Int, source: Service?): Single<JsonElement> {
        val request = RestRequest(source, "v1/analytics/profiles/$id")
        request.addQueryParam("version", version.toString())
        return request.get()
    }
}
