package com.evsanor.pressreader.android.accounts.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.evsanor.camdennews.android.R
import com.google.android.material.textfield.TextInputLayout

/**
 * The form that changes the password: the current one, the new one twice and, when the account
 * has none yet, an e-mail address. It is shown in a popup; the host sets the click listener of
 * the change button (R.id.change_password_button), which checks the form and submits it.
 */
class ChangePasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Gets the checked values of the form. */
    interface Listener {
        fun submit(oldPassword: String, newPassword: String, email: String)
    }

    /** The popup the form is shown in. */
    interface Popup {
        fun close()
    }

    lateinit var listener: Listener
    lateinit var popup: Popup

    /** Whether the e-mail must be given too; its field is shown only then. */
    var emailRequired: Boolean = false
        set(value) {
            field = value
            emailLayout.visibility = if (value) View.VISIBLE else View.GONE
        }

    val oldPasswordLayout: TextInputLayout
    val passwordLayout: TextInputLayout
    val confirmPasswordLayout: TextInputLayout
    val emailLayout: TextInputLayout

    init {
        inflate(context, R.layout.change_password_view, this)
        oldPasswordLayout = findViewById(R.id.old_password_layout)!!
        passwordLayout = findViewById(R.id.password_layout)!!
        confirmPasswordLayout = findViewById(R.id.confirm_password_layout)!!
        emailLayout = findViewById(R.id.email_layout)!!
        emailLayout.visibility = View.GONE
        findViewById<View>(R.id.change_password_cancel)!!.setOnClickListener { popup.close() }
    }

    fun resolveString(@StringRes resId: Int): String = context.getString(resId)
}
