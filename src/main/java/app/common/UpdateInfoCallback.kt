package app.common

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Gets the store's update info when the launcher resumes and hands it to [ResultHandler]: a
 * flexible update downloaded meanwhile offers the restart, an immediate update that was started
 * and interrupted is resumed, as the store requires.
 */
class UpdateInfoCallback(private val updateManager: UpdateManager) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) = ResultHandler(updateManager).invoke(info)
}
