/*
 * Rx mapping step that turns a trial-eligibility response into a combined TrialEligibility by
 * running four singles together, using the controller's viewer and presenter and the given
 * service.
 */
package app.onboarding

import app.account4.ExternalIssueResolver
import app.trial.TrialEligibility
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.functions.Function

class TrialEligibilityMapper(
    val presenter: StartupController,
    val service: Service?
) : Function<TrialEligibilityResponse, Single<TrialEligibility>> {

    override fun apply(bannerUp: TrialEligibilityResponse): Single<TrialEligibility> {
        val controller = presenter
        val currentService = service
        val response = bannerUp as TrialEligibilityResponse
        val viewer = controller.viewer
        // zip waits for all four sources and passes their values in this order to the
        // TrialEligibility constructor; if any one fails, the whole Single fails. A null service
        // throws at the !! before any source is built.
        return Single.zip(
            viewer.load(currentService!!, true, true, viewer.options),
            Single.just(response),
            controller.presenter.checkPromoCode(currentService, response.promoCode),
            ExternalIssueResolver.loadSubscriptionState(currentService),
            ::TrialEligibility
        )
    }

}
