package app.click

import android.content.DialogInterface
import app.account.registration.SaveErrorDialogPresenter
import java.util.Objects
import locator.ServiceLocator
import app.factory2.AppSettings

/**
 * which is the chosen dialog item and indexes postponeDurations, so items must match that
 * array's order and length.
 */
class PostponeDialogListener(val target: Any?, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind) {
            0 -> {
                val v = target as BaseReaderActivity?
                Objects.requireNonNull(v)
                dialog!!.dismiss()
                val appSettings = ServiceLocator.getInstance().getAppSettings()
                val postponeSleep = AppSettings.postponeDurations[which]
                appSettings.postponeSleep = postponeSleep
                // Stored in memory and in preferences so the choice persists.
                appSettings.preferences.edit().putLong("postpone_sleep", postponeSleep).apply()

                // Counts the choice as user activity before keep-screen-on is reapplied.
                v!!.onUserActivity()

                // Turn keep screen on off, then back on while auto lock is enabled
                v.setKeepScreenOn(false)
                // Screen stays on only while an auto lock timeout above zero is set.
                v.setKeepScreenOn(v.autoLockTimeout > 0L)
            }
            else -> {
                val presenter = target as SaveErrorDialogPresenter
                ServiceLocator.current().navigationController.openSignIn(presenter.view.context)
            }
        }
    }
}
