package app.norvolio

import android.content.DialogInterface
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainNavigationEvent

/**
 * "Sign in" of the dialog asking a migrated user to sign in again: opens the sign-in screen.
 */
class MigrationSignInClickListener(private val activity: Main) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.signInDialog = null
        dialog.dismiss()
        activity.viewModel.navigationEvent.value = MainNavigationEvent.ShowSignIn()
    }
}
