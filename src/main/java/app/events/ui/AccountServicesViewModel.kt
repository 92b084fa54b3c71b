package app.events.ui

import account.AccountProviderManager
import account.ProductCache
import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import app.account3.ServiceAuthManager
import com.evsanor.pressreader.android.core.ServiceReachability

/**
 * View model of the account graph, built by [AccountServicesViewModelFactory] from the component's services.
 */
class AccountServicesViewModel(
    val serviceReachability: ServiceReachability,
    val productCache: ProductCache,
    val analyticsTracker: CompositeAnalyticsTracker,
    val serviceAuthManager: ServiceAuthManager,
    val accountProviderManager: AccountProviderManager
) : ViewModel()
