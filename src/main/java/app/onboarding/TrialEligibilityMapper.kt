package app.onboarding

import app.services.ServiceCalls
import app.trial.TrialEligibility
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import kr.u_2

class TrialEligibilityMapper(
    val presenter: StartupController,
    val service: Service?
) : nr.i_2 {

    override fun apply(bannerUp: Any?): Any? {
        val controller = presenter
        val currentService = service
        // A non-null service is required; a null one throws before any load starts.
        val response = bannerUp as TrialEligibilityResponse
        val viewer = controller.viewer
        // Combines the four sources into one TrialEligibility, waiting until all of them have
        // produced a value.
        return u_2.H(
            viewer.load(currentService!!, true, true, viewer.options),
            u_2.r(response),
            controller.presenter.checkPromoCode(currentService, response.promoCode),
            ServiceCalls.load(currentService),
            ::TrialEligibility
        )
    }

}
