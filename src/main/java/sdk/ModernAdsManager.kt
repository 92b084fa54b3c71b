package sdk

import android.adservices.topics.GetTopicsRequest
import android.content.Context

/**
 * For extension version 5 and later, which also take the record-observation choice.
 */
class ModernAdsManager(context: Context) : AdsManager(context) {

    override fun toPlatformRequest(request: AdsRequest): GetTopicsRequest =
        GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .setShouldRecordObservation(request.shouldRecord)
            .build()
}
