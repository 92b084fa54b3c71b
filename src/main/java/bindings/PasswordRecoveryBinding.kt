package bindings

import android.view.View
import com.evsanor.camdennews.android.R
import com.google.android.material.textfield.TextInputLayout

/** The views of the sign-in screen's password recovery step. */
class PasswordRecoveryBinding(val root: View) {

    /** The recovery form: the user name to send the instructions for. */
    class Form(view: View) {
        val recoveryUserName: TextInputLayout = view.findViewById(R.id.recovery_user_name)
    }

    val form = Form(root)
}
