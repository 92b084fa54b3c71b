/*
 * Starts a StartupController only when the entry point equals "premiumtrial-try", ignoring case;
 * every other entry point, "premiumtrial-details" included, does nothing.
 */
package app.localstore

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import app.onboarding.StartupController

class TrialEligibilityHandler(
        val entryPoint: String,
        val fragment: PublicationsHubFragment
) : (TrialEligibilityResponse) -> Unit {
    override fun invoke(response: TrialEligibilityResponse) {
        if (!"premiumtrial-details".equals(entryPoint, ignoreCase = true)) {
            if ("premiumtrial-try".equals(entryPoint, ignoreCase = true)) {
                // Any earlier handle is disposed and cleared before a new controller is made, so
                // the fragment keeps only the newest one.
                fragment.subscriptionHandle?.let {
                    it.dispose()
                    fragment.subscriptionHandle = null
                }
                val result = StartupController(fragment.activity)
                // Fails if the view model has not been initialized yet
                fragment.viewModel
                result.start()
                // Stored after start, so a later call can dispose it.
                fragment.subscriptionHandle = result
            }
        }
    }
}
