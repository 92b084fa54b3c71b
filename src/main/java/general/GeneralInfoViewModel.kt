package general

import androidx.lifecycle.ViewModel
import app.factory2.AppConfiguration
import app.factory2.GeneralInfo

/**
 * The app's and the device's information (names, version, device) for the screens that show it.
 */
class GeneralInfoViewModel(val generalInfo: GeneralInfo, val configuration: AppConfiguration) : ViewModel() {
    /** "name version (build)" as the about screens show it. */
    val versionText: String get() = "${generalInfo.name} ${generalInfo.appVersion} (${generalInfo.buildVersion})"
}
