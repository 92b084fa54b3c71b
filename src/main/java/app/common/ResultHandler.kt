/*
 * Callback for an AppUpdateInfo result that acts on the owner's installType: type 0 shows the
 * downloaded snackbar at install status 11, type 1 starts the update at availability 3, and other
 * types do nothing.
 */
package app.common

import com.google.android.play.core.appupdate.AppUpdateInfo

class ResultHandler(val owner: UpdateManager) : (AppUpdateInfo) -> Unit {
    override fun invoke(region: AppUpdateInfo) {
        when (owner.installType) {
            0 -> {
                if (region.installStatus() == 11) {
                    owner.showDownloadedSnackbar()
                }
            }
            1 -> {
                if (region.updateAvailability() == 3) {
                    UpdateManager.startUpdate(owner, region, 1)
                }
            }
        }
    }
}
