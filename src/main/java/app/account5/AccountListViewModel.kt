package app.account5

import account.AccountItem
import account.AccountItemActionPm
import account.AccountItemPm
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.Resource
import app.factory2.AppConfiguration
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The account list of the account screen: a row for each of the device's services (the current one
 * selected, with the account signed in to it), then the row that adds one when sign-in is on. It
 * is made anew each time the services change.
 */
class AccountListViewModel(
    val config: AppConfiguration,
    private val serviceManager: ServiceManager,
    services: ServiceReachability,
    private val context: Context
) : ViewModel() {

    private val titleData = MutableLiveData(context.getString(R.string.accounts_title))
    private val accountsData = MutableLiveData<Resource<List<AccountItem>>>()
    private val loadingData = MutableLiveData(true)

    val title: LiveData<String>
        get() = titleData

    val accounts: LiveData<Resource<List<AccountItem>>>
        get() = accountsData

    val loading: LiveData<Boolean>
        get() = loadingData

    // the services change on the thread that changed them; the list is made on the main thread
    private val changes: Disposable = services.observeServiceLoaded {
        AndroidSchedulers.mainThread().scheduleDirect { load() }
    }

    private fun load() {
        val current = serviceManager.getCurrentService()
        val items = ArrayList<AccountItem>()
        for (service in serviceManager.getServices()) {
            val signedIn = if (service.isRegisteredUser) {
                context.getString(R.string.account_signed_in_as, service.logonName ?: service.userName)
            } else null
            items += AccountItemPm(service, service.displayName, service.photoUrl, signedIn, service == current, service.enabled)
        }
        if (config.account.signInEnabled) {
            items += AccountItemActionPm(R.string.add_account)
        }
        accountsData.value = Resource.Success(items)
        loadingData.value = false
    }

    override fun onCleared() {
        changes.dispose()
    }
}
