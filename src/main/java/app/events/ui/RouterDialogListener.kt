/*
 * Handles a dialog button click with one of three actions picked by the type value. The value 0 is
 * for confirming, 1 for starting login, and any other value for closing the player. The target is
 * cast to the class that branch needs.
 */
package app.events.ui

import android.content.DialogInterface
import app.di4.AppContainer
import app.player.PlayerFragment
import app.base.BaseFragment
import com.evsanor.pressreader.android.core.RouterFragment

internal class RouterDialogListener(private val target: Any?, private val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, id: Int) {
        when (type) {
            // Nothing happens while the fragment is finishing, not even the dismiss.
            0 -> {
                val fragment = target as ViewEventFragment
                if (!fragment.isFinishing) {
                    dialogInterface.dismiss()
                    fragment.sendEvent(ViewEvent.OnConfirm)
                }
            }
            // The dialog always closes; login is launched only when a router fragment was given.
            1 -> {
                val fragment = target as RouterFragment?
                dialogInterface.dismiss()
                if (fragment != null) {
                    AppContainer.current().billingClient.launchLogin(fragment, null)
                }
            }
            else -> {
                val activity = target as PlayerFragment
                dialogInterface.dismiss()
                activity.finish()
            }
        }
    }

}
