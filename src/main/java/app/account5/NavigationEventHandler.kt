/*
 * Routes purchase events on the account fragment to page changes, billing screens, purchase result
 * messages, account manager requests and dialogs. Null and unmatched events reach the else branch
 * and do nothing. Navigate events pass the fragment's dialog router, the arguments and the result
 * flag to the billing client for the chosen screen. Purchase results and requests need the
 * fragment's base activity and are dropped when it is absent.
 */
package app.account5

import app.ixnotor.ConfirmationCallback
import app.di4.AppContainer
import app.dialogs.input.ErrorDialogs
import app.dialogs.input.ServicePickerDialog
import app.purchases.PurchaseEvent
import app.purchases.PurchaseEventHandlers

internal class NavigationEventHandler(private val fragment: AccountFragment) : (PurchaseEvent?) -> Unit {
    override fun invoke(ev: PurchaseEvent?) {
        when (ev) {
            is PurchaseEvent.OpenPage -> fragment.openPage(ev.page, null)
            // only the dialog router is read for this event
            is PurchaseEvent.ShowDialog -> fragment.dialogRouter
            is PurchaseEvent.Navigate -> {
                // Screens other than these three are ignored.
                when (ev.mode) {
                    PurchaseEvent.AccountScreen.RegisterAccount -> AppContainer.current.billingClient.showRegisterAccount(
                        fragment.dialogRouter, ev.args, ev.requestForResult
                    )

                    PurchaseEvent.AccountScreen.AuthorizeAccount -> AppContainer.current.billingClient.showAuthorizeAccount(
                        fragment.dialogRouter, ev.args, ev.requestForResult
                    )

                    PurchaseEvent.AccountScreen.Confirmation -> AppContainer.current.billingClient.confirmPurchase(
                        fragment.dialogRouter, ev.args, ev.requestForResult
                    )
                    else -> {}
                }
            }
            is PurchaseEvent.Purchased -> fragment.activityAsBase?.let { PurchaseEventHandlers.showPurchased(ev, it) }
            is PurchaseEvent.Failed -> fragment.activityAsBase?.let { PurchaseEventHandlers.showFailed(ev, it) }
            is PurchaseEvent.Request -> {
                // An account manager is created only when the fragment has none, and later
                // requests reuse it.
                fragment.activityAsBase?.let { activity ->
                    if (fragment.presenter == null) {
                        fragment.presenter =
                            AppContainer.current.createAccountManager(activity)
                    }
                    fragment.presenter?.let {
                        // The confirmation callback is replaced on every request and set before
                        // handleRequest runs, so it belongs to this event.
                        it.onLoaded = ConfirmationCallback(ev, fragment)
                        PurchaseEventHandlers.handleRequest(ev, it)
                    }
                }
            }
            is PurchaseEvent.ChooseService -> if (fragment.isFinishing.not()) {
                // Picker and error dialogs are skipped once the fragment reports that it is
                // finishing.
                ServicePickerDialog.showServicePicker(
                    fragment.requireActivity(),
                    ev.services,
                    CollectionDialogListener(ev)
                )
            }
            is PurchaseEvent.ShowError -> if (fragment.isFinishing.not()) {
                ErrorDialogs.showErrorDialog(
                    fragment.requireActivity(),
                    ArticleLink(fragment, ev),
                    MenuIcon(fragment)
                )
            }
            else -> {}
        }
    }
}
