package sdk

import android.adservices.topics.GetTopicsRequest
import android.content.Context

/**
 * For extension version 4, whose requests carry only the ads SDK name.
 */
class LegacyAdsManager(context: Context) : AdsManager(context) {

    override fun toPlatformRequest(request: AdsRequest): GetTopicsRequest =
        GetTopicsRequest.Builder()
            .setAdsSdkName(request.adsSdkName)
            .build()
}
