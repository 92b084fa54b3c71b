package app.account3

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import modules.ComponentRegistry

/**
 * Signs the user in with a key the server issued (the ticket key of an external sign-in), for the
 * app's default service.
 */
class KeyAuthenticator {

    /**
     * Registers the app's default service by the key on the io scheduler; the service arrives on
     * the main thread. The language is not sent: the key registration names none.
     */
    fun login(authKey: String, language: String?): SingleSource<Service> {
        val repository = requireNotNull(ComponentRegistry.coreComponent) { "The core component is not built yet" }.cacheManager()
        return Single.fromCallable<Service> {
            repository.registerByKey(null, repository.account.defaultServiceName, authKey, repository.account.deviceId)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
