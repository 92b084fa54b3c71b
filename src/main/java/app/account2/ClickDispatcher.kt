/*
 * Dispatches a click by the constructor's kind to one action, casting the target to the type that
 * kind expects. Kind 0 checks the password-recovery user name and, when it is valid, clears the
 * field error and starts recovery behind a connection check. Kinds 1 to 3 forward to a font
 * increase, an issue download and a library refresh. Any other kind loads follow state on an
 * article view only when a subscription is required and user features are usable, or when access
 * is translation-only.
 */
package app.account2

import android.view.View
import bindings.PasswordRecoveryBinding
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.common.ConnectionErrorDialog
import app.events.PageModes
import app.extensions.ReaderNames
import app.issues.IssueItemViewModel
import app.issues.MyLibraryViewModel
import utils.isValidInput

class ClickDispatcher(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as AuthorizationController).let { activity ->
                    val username = ReaderNames.trimToNull((activity.binding as PasswordRecoveryBinding).form.recoveryUserName)
                    // The trimmed name decides the branch; an invalid name shows an empty-username
                    // error and moves focus back to the field.
                    if (isValidInput(username)) {
                        // Passing null clears any error left from an earlier attempt.
                        activity.setInputError((activity.binding as PasswordRecoveryBinding).form.recoveryUserName, null)
                        // Recovery runs through RecoverPasswordCallback with the name once
                        // connected, and BillingHandler handles failure. Both listeners are set
                        // inside apply before handleConnectionState is called.
                        ConnectionErrorDialog(activity.activity).apply {
                            connectedListener = RecoverPasswordCallback(activity, username)
                            failureListener = BillingHandler(activity)
                        }.handleConnectionState()
                    } else {
                        activity.setInputError(
                            (activity.binding as PasswordRecoveryBinding).form.recoveryUserName,
                            view.context.getString(R.string.error_empty_username)
                        )
                        (activity.binding as PasswordRecoveryBinding).form.recoveryUserName.requestFocus()
                    }
                }
            }
            1 -> {
                (target as NewspaperViewNavigationPanel)
                    .performAction(PageModes.Mode.FontIncrease)
            }
            2 -> {
                (target as IssueItemViewModel)
                    .download(0, true)
            }
            3 -> {
                (target as MyLibraryViewModel)
                    .refreshItems(true)
            }
            else -> {
                (target as ArticleDetailsView).takeIf { view ->
                    (view.isSubscriptionRequired() && view.canUseUserFeatures()) || view.isTranslationOnlyAccess()
                }?.loadUserFollowState()
            }
        }
    }
}
