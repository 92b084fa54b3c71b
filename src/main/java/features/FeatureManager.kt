package features

import android.content.Context
import app.factory2.AppConfiguration
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * Which optional features are on for the current configuration and account.
 */
class FeatureManager(
    val context: Context,
    val configuration: AppConfiguration,
    val serviceManager: ServiceManager
) {
    val isKymEnabled: Boolean get() = configuration.kym.isEnabled

    val isHotspotsEnabled: Boolean get() = configuration.features.hotspotsEnabled

    /** Account features need a signed-in (registered) account on the current service. */
    val isAccountFeaturesEnabled: Boolean
        get() = configuration.features.accountsEnabled && serviceManager.currentService?.isRegisteredUser() == true
}
