package app.common

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Gets the store's update info when the launcher resumes: an immediate update that was started and
 * interrupted is resumed, as the store requires.
 */
class UpdateInfoCallback(private val updateManager: UpdateManager) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS &&
            updateManager.installType == AppUpdateType.IMMEDIATE
        ) {
            updateManager.playUpdateManager.startUpdateFlowForResult(
                info, AppUpdateType.IMMEDIATE, updateManager.activity, updateManager.requestCode
            )
        }
    }
}
