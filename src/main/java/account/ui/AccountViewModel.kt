package account.ui

import account.AccountProviderManager
import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account3.ServiceAuthManager
import app.factory2.AppConfiguration
import com.evsanor.pressreader.android.core.Service
import provider.GetAuthUrlUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model of the account details screen, for the service that is current when it is made.
 */
class AccountViewModel(
    @JvmField val deviceAuthorizationManager: ServiceAuthManager,
    @JvmField val appConfiguration: AppConfiguration,
    @JvmField val analyticsTracker: CompositeAnalyticsTracker,
    @JvmField val getAuthUrlUseCase: GetAuthUrlUseCase,
    @JvmField val accountProviderManager: AccountProviderManager
) : ViewModel() {

    @JvmField
    val service: Service? = deviceAuthorizationManager.serviceRegistry.getCurrentService()

    private val stateData = MutableLiveData<AccountDetailsState>()

    val state: LiveData<AccountDetailsState>
        get() = stateData

    /**
     * Signs the device out of the account and registers it again as a device of the service, in
     * the background ([AccountDeauthorizeCoroutine]); [state] tells the progress, then Deauthorized.
     */
    @Suppress("UNCHECKED_CAST")
    fun deauthorize() {
        viewModelScope.launch(Dispatchers.IO, block = AccountDeauthorizeCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Publishes [state]; callable from any thread. */
    fun setState(state: AccountDetailsState) {
        stateData.postValue(state)
    }
}
