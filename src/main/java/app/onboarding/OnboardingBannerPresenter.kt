/*
 * Shows the onboarding-finished banner for a screen name: it first clears that screen's preference
 * flag, then creates the banner and shows it as a dialog on tablets or as a routed fragment on
 * phones.
 */
package app.onboarding

import android.content.Context
import app.ads2.DeviceTypes
import app.di4.AppContainer
import com.evsanor.pressreader.android.core.RouterFragment

class OnboardingBannerPresenter(context: Context) {

    fun showBanner(startupFragment: RouterFragment?, screenName: String) {
        AppContainer.current().appState.preferences.edit()
            .putBoolean("need_show_onboarding_finished_banner$screenName", false).apply()
        val dialog = AppContainer.current().billingClient.bannerFactory.create(screenName)
        // With a null fragment nothing is shown, though the flag is already cleared.
        if (DeviceTypes.isTablet()) {
            startupFragment?.childFragmentManager?.let { fmr ->
                dialog.show(
                    fmr,
                    "OnBoardingFinishedFragment"
                )
            }
        } else {
            startupFragment?.showFragment(dialog)
        }
    }
}
