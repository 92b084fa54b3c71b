/*
 * Routes one View click to one of five actions, chosen by the kind given at construction, and
 * casts target to the type that kind expects. Kind 0 opens or closes the email promo section on a
 * CreateAccountView, 1 checks the change-password form before submitting it, 2 forwards to a
 * HomeActionFragment's view model, 3 restarts a ListFragment and shows its current translation
 * again, and any other value asks a GiftViewHolder for a direct link. If a kind is paired with the
 * wrong target type, the click throws ClassCastException.
 */
package app.accounts.listeners

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import app.feed.adapter.GiftViewHolder
import app.translate.ListFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import homefeed.HomeActionFragment

class ActionClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val view = target as CreateAccountView
                view.emailPromoContainer.let { container ->
                    val rotate = container.visibility == View.GONE
                    container.visibility =
                        if (rotate) View.VISIBLE else View.GONE
                    ObjectAnimator.ofFloat(
                        view.arrow, "rotation",
                        if (rotate) 0f else 180f,
                        if (rotate) 180f else 0f
                    ).setDuration(200).start()
                }
            }
            1 -> {
                val view = target as ChangePasswordView
                val newPassword = view.passwordLayout.editText!!.text.toString()
                val confirmNewPassword = view.confirmPasswordLayout.editText!!.text.toString()
                val oldPassword = view.oldPasswordLayout.editText!!.text.toString()
                var verified = true
                // Every error is cleared first and the checks below form an else-if chain, so only
                // the first failing field shows a message; for example, a 4-character new password
                // with an empty old password flags only the length.
                view.emailLayout.error = null
                view.passwordLayout.error = null
                view.confirmPasswordLayout.error = null
                view.oldPasswordLayout.error = null
                if (view.emailRequired && view.emailLayout.editText!!.text.toString().isEmpty()) {
                    verified = false
                    view.emailLayout.error = view.resolveString(R.string.error_empty_email)
                } else if (newPassword.length < 6) {
                    verified = false
                    view.passwordLayout.error = view.resolveString(R.string.error_password_short)
                } else if (newPassword != confirmNewPassword) {
                    verified = false
                    view.confirmPasswordLayout.error =
                        view.resolveString(R.string.error_passwords_not_match)
                } else if (TextUtils.isEmpty(oldPassword)) {
                    verified = false
                    view.oldPasswordLayout.error =
                        view.resolveString(R.string.error_password_required)
                }

                if (verified) {
                    // The arguments go in the order old password, new password, email, and the
                    // email text is read even when emailRequired is false.
                    view.listener.submit(
                        view.oldPasswordLayout.editText!!.text.toString(),
                        view.passwordLayout.editText!!.text.toString(),
                        view.emailLayout.editText!!.text.toString()
                    )
                }
            }
            2 -> {
                val fragment = target as HomeActionFragment
                fragment.viewModel.onActionClick()
            }
            3 -> {
                val fragment = target as ListFragment
                fragment.initialLaunch()
                fragment.showTranslation(fragment.currentTranslation())
            }
            // 4
            else -> {
                val fragment = target as GiftViewHolder
                fragment.requestDirectLink()
            }
        }
    }
}
