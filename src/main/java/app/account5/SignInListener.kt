package app.account5

import android.content.Context
import android.content.DialogInterface
import app.di4.AppContainer

/** The dialog's Sign in: the sign-in screen opens in the router of [context]'s activity. */
internal class SignInListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppContainer.current().pageController.showSignIn(context)
    }
}
