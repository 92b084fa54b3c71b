package app.account5

import android.content.Context
import android.content.DialogInterface
import app.navigation.ActivityUtils
import com.evsanor.pressreader.android.oem.Main

/** The dialog's Sign up: the app's sign-in step opens, whose Create account goes on to sign up. */
internal class SignUpListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (ActivityUtils.getActivity(context) as? Main)?.onSignInRequested()
    }
}
