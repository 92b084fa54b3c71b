package app.account5

import account.AccountItemPm
import app.accounts.AccountListAdapter.AccountListListener
import app.di4.AppContainer

/**
 * Taps on the account list of [fragment]: a service becomes the current one (the app is told,
 * ServiceChanged), the add-account row signs in to one more of the account's services, the banner
 * opens the subscriptions on sale.
 */
internal class AccountListClickHandler(private val fragment: AccountFragment) : AccountListListener {

    override fun onAccountActionClick() {
        AppContainer.current().pageController.showSignIn(fragment.requireContext())
    }

    override fun onServiceClick(item: AccountItemPm) {
        val service = item.service ?: return
        AppContainer.current().serviceManager.selectService(service.name, true)
    }

    override fun onBannerClick() {
        AppContainer.current().pageController.openSubscriptions(fragment.requireActivity())
    }
}
