package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import app.accounts.listeners.CreateAccountDigestListener
import app.accounts.listeners.CreateAccountPromoListener
import app.accounts.listeners.EmailPromoCheckListener
import app.accounts.listeners.SignUpButtonToggleListener
import app.click.ToggleClickListener
import com.evsanor.camdennews.android.R

/**
 * The end of the sign-up form: the terms to accept (sign-up stays disabled until they are), and
 * the e-mails the user may ask for (offers and the news digest), behind one box that checks both
 * and an arrow that shows or hides them one by one (the host sets the arrow's click listener).
 */
class CreateAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told about the form's two buttons. */
    interface Listener {
        /** Sign up with the form's values. */
        fun onPrimaryClick()

        /** Go to the sign-in instead. */
        fun onSecondaryClick()
    }

    var listener: Listener? = null

    val emailPromoContainer: View
    val arrow: View
    val emailPromo: CheckBox
    val userEmailPromo: CheckBox
    val userEmailNewsDigest: CheckBox
    val termsAccepted: CheckBox
    val signUpButton: Button

    init {
        inflate(context, R.layout.create_account_view, this)
        emailPromoContainer = findViewById(R.id.email_promo_container)!!
        arrow = findViewById(R.id.email_promo_arrow)!!
        emailPromo = findViewById(R.id.email_promo)!!
        userEmailPromo = findViewById(R.id.user_email_promo)!!
        userEmailNewsDigest = findViewById(R.id.user_email_news_digest)!!
        termsAccepted = findViewById(R.id.terms_accepted)!!
        signUpButton = findViewById(R.id.sign_up_button)!!

        signUpButton.isEnabled = termsAccepted.isChecked
        termsAccepted.setOnCheckedChangeListener(SignUpButtonToggleListener(this))
        emailPromo.setOnCheckedChangeListener(EmailPromoCheckListener(this))
        userEmailPromo.setOnCheckedChangeListener(CreateAccountPromoListener(this))
        userEmailNewsDigest.setOnCheckedChangeListener(CreateAccountDigestListener(this))
        signUpButton.setOnClickListener(ToggleClickListener(this, 1))
        findViewById<View>(R.id.sign_in_instead)!!.setOnClickListener { listener?.onSecondaryClick() }
    }

    /** The box for both e-mails is checked exactly while both e-mails are asked for. */
    fun updateState() {
        val both = userEmailPromo.isChecked && userEmailNewsDigest.isChecked
        if (emailPromo.isChecked != both) {
            emailPromo.setOnCheckedChangeListener(null)
            emailPromo.isChecked = both
            emailPromo.setOnCheckedChangeListener(EmailPromoCheckListener(this))
        }
    }
}
