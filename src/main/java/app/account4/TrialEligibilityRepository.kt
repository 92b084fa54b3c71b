/*
 * Fetches trial eligibility for a service, decodes it with Gson, stores it on the service, and
 * returns an empty TrialEligibilityResponse on any failure.
 */
package app.account4

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.Single

class TrialEligibilityRepository(private val serviceManager: ServiceManager) {

    /**
     * This is a getter, so each read builds a new request for whichever service is current at that
     * moment.
     */
    val eligibility: Single<TrialEligibilityResponse>
        get() = fetchEligibility(serviceManager.getCurrentService())

    fun fetchEligibility(service: Service?): Single<TrialEligibilityResponse> {
        // The error fallback comes after the map, so Gson decode errors also yield the empty
        // response, and then nothing is stored on the service.
        return RestRequest(
            service,
            "subscriptions/trial/eligibility"
        )
            .get()
            .map(TrialEligibilityMapper(service))
            .onErrorReturnItem(TrialEligibilityResponse())
    }

    class TrialEligibilityMapper(private val service: Service?) :
        (JsonElement) -> TrialEligibilityResponse {
        override fun invoke(jsonElement: JsonElement): TrialEligibilityResponse {
            val eligibility = Gson().fromJson(jsonElement, TrialEligibilityResponse::class.java)
            // With a null service the result is still returned but not stored.
            service?.trialEligibility = eligibility
            return eligibility
        }
    }

    /** The trial eligibility answer of [service]; an empty answer when the request fails. */
    fun load(service: Service?): Single<TrialEligibilityResponse> = fetchEligibility(service)
}
