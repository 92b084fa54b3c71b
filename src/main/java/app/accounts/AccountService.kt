package app.accounts

import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single

/**
 * The account of the user signed in to the app's services, for the screens that show or change
 * it; the services come from the service manager.
 */
class AccountService(@JvmField val serviceManager: ServiceManager) {

    /** The account number of the current service, read when subscribed. */
    fun accountId(): Single<String> =
        Single.fromCallable { serviceManager.getCurrentService().accountNumber.toString() }
}
