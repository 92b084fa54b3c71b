/*
 * Checks the store for an app update when constructed and may start an in-app update flow, then
 * reports progress through snackbars. The init block requests update info. On success, and only
 * when the network is connected and the last prompt is unset or older than four days, it records
 * the prompt time and starts an immediate or flexible flow through startUpdate. The instance
 * registers itself for install-state updates. onStateUpdate then shows either a restart snackbar,
 * whose action completes the downloaded update, or a failure snackbar.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.format.DateUtils
import android.view.View
import app.di4.AppContainer
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.evsanor.camdennews.android.R
import timber.log.Timber
import android.view.ViewGroup

class UpdateManager(var activity: Activity) : InstallStateUpdatedListener {

    private val preferences = AppContainer.current().appState
    /**
     * Type of the last started flow, 1 for immediate and 0 for flexible. It stays 0 until
     * startUpdate runs.
     */
    var installType = 0

    // The request code the update flows start with: the one the launcher (Main.UpdateRequestCode) waits for.
    private val delayMs = 4004
    /**
     * Four days, 345,600,000 ms, is the minimum gap between two update prompts.
     */
    private val maxAgeMs = DateUtils.DAY_IN_MILLIS * 4
    /**
     * This threshold is compared with client version staleness in days, not with update priority.
     */
    private val minPriority = 20

    private lateinit var appUpdateManager: AppUpdateManager

    init {
        val context: Context = activity
        // Creates the shared update component once and reuses it afterwards
        appUpdateManager = AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (NetworkUtils.isConnected())
                // A stored time of 0 means no prompt has been recorded yet, so the check passes at
                // once.
                if (preferences.sharedPreferences.getLong(
                        "update_version_last_time_ask",
                        0
                    ) == 0L ||
                    System.currentTimeMillis() - preferences.sharedPreferences.getLong(
                        "update_version_last_time_ask",
                        0
                    ) > maxAgeMs
                ) {

                    // 2: an update is available
                    if (appUpdateInfo.updateAvailability() == 2) {
                        with(appUpdateInfo) {
                            // The prompt time is saved before a type is chosen. Even when neither
                            // type is allowed, the next attempt therefore waits four days.
                            preferences.sharedPreferences.edit()
                                .putLong(
                                    "update_version_last_time_ask",
                                    System.currentTimeMillis()
                                ).apply()

                            // update type 1 is immediate, 0 is flexible
                            if (updatePriority() > 3) {
                                if (isUpdateTypeAllowed(
                                        1
                                    )
                                ) {
                                    startUpdate(
                                        this@UpdateManager, appUpdateInfo,
                                        1
                                    )
                                } else if (isUpdateTypeAllowed(0)) {
                                    startUpdate(
                                        this@UpdateManager,
                                        appUpdateInfo,
                                        0
                                    )
                                }
                            } else {
                                // With priority 3 or lower, staleness of 25 days gives an
                                // immediate flow if allowed. Staleness of 10 days, or none
                                // reported, gives a flexible flow when that type is allowed.
                                if (clientVersionStalenessDays() != null
                                    && clientVersionStalenessDays()!! >= minPriority
                                    && isUpdateTypeAllowed(1)
                                ) {
                                    startUpdate(
                                        this@UpdateManager,
                                        appUpdateInfo,
                                        1
                                    )
                                } else if (isUpdateTypeAllowed(0)) {
                                    startUpdate(this@UpdateManager, appUpdateInfo, 0)
                                }
                            }
                        }
                    }
                }
        }
        // Registers this class for install state updates. Those updates arrive in onStateUpdate().
        appUpdateManager.registerListener(this)
    }

    companion object {
        fun startUpdate(
            updateManager: UpdateManager,
            appUpdateInfo: AppUpdateInfo,
            type: Int
        ) {
            // The flow reports its result to the activity with delayMs as the request code, and
            // installType records which type was started.
            updateManager.appUpdateManager
                .startUpdateFlowForResult(appUpdateInfo, type, updateManager.activity, updateManager.delayMs)
            updateManager.installType = type
        }
    }

    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            // downloaded
            11 -> showDownloadedSnackbar()
            // failed
            5 -> {
                // Both the anchor and the text's resources come from the view with id title, so an
                // activity without that view throws here.
                Snackbar.make(
                    activity.findViewById<View>(R.id.title)!!,
                    activity.findViewById<View>(R.id.title)!!.resources.getText(R.string.update_failed),
                    Snackbar.LENGTH_INDEFINITE
                ).apply {
                    (((this@apply.view as ViewGroup).getChildAt(0)) as SnackbarContentLayout)
                        .messageView.setTextColor(Color.WHITE)
                    this@UpdateManager.apply {
                        // UpdateManager has no show(), so this call shows the snackbar; the
                        // failure code goes only to the log.
                        show()
                        Timber.e("Update installation failed with result code: ${state.installErrorCode()}")
                    }
                }
            }
        }
    }

    /**
     * The snackbar stays until dismissed and has white action text. It is anchored on the
     * activity's title view, like the failure snackbar.
     */
    fun showDownloadedSnackbar() {
        Snackbar.make(
            activity.findViewById<View>(R.id.title)!!,
            activity.findViewById<View>(R.id.title)!!.resources.getText(R.string.update_downloaded),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            // The restart action calls completeUpdate on the update manager, which completes the
            // downloaded update.
            setAction(context.getText(R.string.restart)) { apply { appUpdateManager.completeUpdate() } }
            ((this@apply.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
                .actionView.setTextColor(Color.WHITE)
            show()
        }
    }

    /** The store's update manager; UpdateInfoCallback resumes interrupted flows through it. */
    val playUpdateManager: AppUpdateManager
        get() = appUpdateManager

    /** The request code every update flow of this manager is started with. */
    val requestCode: Int
        get() = delayMs
}
