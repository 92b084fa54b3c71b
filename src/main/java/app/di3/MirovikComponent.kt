package app.di3

import app.account.AccountModule
import app.account4.ConnectivityChecker
import app.factories.RequestHelperHolder
import app.factory2.AppConfiguration
import app.providers.SubscriptionCache

/**
 * The HotSpot ("mirovik") part of the view model component: the account's server commands, the
 * subscription cache, the connectivity, the account module and the configuration it works with.
 */
class MirovikComponent(
    val requestHelperHolder: RequestHelperHolder,
    val subscriptionCache: SubscriptionCache,
    val connectivityChecker: ConnectivityChecker,
    val accountModule: AccountModule,
    val configuration: AppConfiguration
)
