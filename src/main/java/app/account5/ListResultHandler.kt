/*
 * Turns a loaded account list resource into either an account status dialog or a filled list, and
 * ignores a null resource. An empty list shows a dialog whose buttons depend on app configuration
 * and on whether the active service is authorized, then opens page 0. Any other result, including
 * null data, fills the fragment's recycler view and lets the status view reflect the resource's
 * state.
 */
package app.account5

import androidx.appcompat.app.AlertDialog
import app.accounts.AccountListAdapter
import app.accountlist.AccountListConfig
import app.ads2.ActiveServiceHolder
import app.ixdarix.DialogDismisser
import app.common.Resource
import app.di4.AppContainer
import app.ui.overlay.LoadingStatusHelper
import com.evsanor.camdennews.android.R

internal class ListResultHandler(private val fragment: AccountFragment) :
    (Resource<List<*>>?) -> Unit {
    override fun invoke(resource: Resource<List<*>>?) {
        if (resource != null) {
            // Only a non-null, empty list counts here; null data falls through to the list branch
            // below.
            if (resource.data?.isEmpty() == true) {
                val context = fragment.requireContext()
                val serviceName = fragment.getString(
                    R.string
                        .smart_edition_name
                )
                val authMessage = String.format(
                    fragment.getString(R.string.authorization_text),
                    serviceName
                )
                val builder = AlertDialog.Builder(
                    fragment.requireActivity(),
                    R.style
                        .Theme_Pressreader_Info_Dialog_Alert
                )
                builder.setTitle(fragment.getString(R.string.account_status))
                    .setMessage(authMessage)
                    .setCancelable(true)
                    .setOnCancelListener(NoCancel.instance)
                // Sign-in and sign-up choices are offered only when account settings are visible
                // and no active service is authorized; a missing active service counts as
                // unauthorized.
                if (!AppContainer.current.appConfiguration.accountSettings.hidden &&
                    ActiveServiceHolder.getActiveService()?.isAuthorized() != true
                ) {
                    if (AppContainer.current.appConfiguration.account.signInEnabled ||
                        !AppContainer.current.appConfiguration.features.hideSignUp
                    ) {
                        // Both buttons appear when sign-in is enabled and sign-up is not hidden.
                        if (AppContainer.current.appConfiguration.account.signInEnabled) {
                            builder.setPositiveButton(R.string.sing_in, SignInListener(context))
                        }
                        if (!AppContainer.current.appConfiguration.features.hideSignUp) {
                            builder.setNegativeButton(
                                R.string.sign_up, SignUpListener(context)
                            )
                        }
                    } else {
                        // Reached when neither sign-in nor sign-up is available, which leaves a
                        // single cancel button.
                        builder.setNegativeButton(
                            R.string.btn_cancel,
                            DismissClickListener.instance
                        )
                    }
                } else builder.setNegativeButton(R.string.btn_cancel, DialogDismisser.instance)
                builder.create().show()

                // The page opens right after the dialog is shown, without waiting for a button
                // press.
                fragment.openPage(0, null)
            } else {
                val data = resource.data
                // An existing AccountListAdapter just receives the new items. Otherwise a new
                // adapter is built from a config titled by the view model's title (empty when
                // null), filled and attached. Nothing happens when the fragment has no list.
                fragment.list?.also { recyclerView ->
                    (recyclerView.adapter as? AccountListAdapter)?.setItems(data)
                        ?: AccountListConfig(
                            fragment.viewModel().title.value.orEmpty()
                        ).also {
                            // the same listener serves both the config and its options
                            val clickListener = AccountListClickHandler(fragment)
                            it.listener = clickListener
                            it.options.listener = clickListener
                        }
                            .let { AccountListAdapter(it) }.also { it.setItems(data) }
                            .also { recyclerView.adapter = it }
                }
                // Runs after the list update and passes the bundle_empty_result string to the
                // helper along with the resource.
                fragment.statusView?.let {
                    LoadingStatusHelper.bindStatus(
                        resource,
                        it,
                        null,
                        fragment.getString(R.string.bundle_empty_result)
                    )
                }
            }
        }
    }
}
