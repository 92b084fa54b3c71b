/*
 * Turns a registration form submission into a server request and tracks its subscription. On
 * Submit a feature flag picks one of two request builders. Each builder wraps device details and
 * the non-empty form fields in an authentication XML block, runs the request on the IO scheduler
 * and follows it with a completion step. The Completable is subscribed with success and error
 * handlers that receive this presenter, and onCleared disposes the latest subscription. Cancel
 * only posts a manual sign-in event for the current service.
 */
package app.factory

import analytics.CompositeAnalyticsTracker
import android.text.TextUtils
import android.util.SparseArray
import app.bus.EventBus
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import app.di4.AppContainer
import app.events.ManualSignInEvent
import app.network.AuthRequest
import app.account4.ServerRequest
import app.account4.ServiceProviderLoader
import app.account4.StatusChecker
import app.registration.UserData
import app.ads2.ActiveServiceHolder
import app.viewmodel.BaseViewModel
import app.viewmodel.ViewEvent
import hj.ConsumerAdapter
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable

class RegistrationPresenter(
        val analyticsService: CompositeAnalyticsTracker,
        val appConfiguration: AppConfiguration,
        val generalInfo: GeneralInfo,
        val userSettings: AppSettings,
        val serviceManager: ServiceManager) : BaseViewModel() {

    /**
     * Holds the in-flight request's observer so it can be disposed on the next Submit or when the
     * view model is cleared. It is null until the first Submit.
     */
    var disposable: CallbackCompletableObserver? = null

    override fun initialState() = RegistrationState.Idle

    override fun onCleared() {
        // Disposing stops a late result from reaching handlers that reference this presenter after
        // it is gone.
        disposable?.let { DisposableHelper.dispose(it) }
    }

    var isSignUp = false
    var isLoading = false
    var isSuccess = false
    var isCancelled = false


    override fun handleEvent(event: ViewEvent) {
        val registrationEvent = event as RegistrationEvent
        when (registrationEvent) {
            is RegistrationEvent.Submit -> {
                val dataSource = registrationEvent.userData
                // When hideSignUp is false the form is sent as a sign-up request, otherwise as
                // register-account. Both use the same XML body and differ only in the action name
                // and completion step.
                val request = if (!appConfiguration.features.hideSignUp) {
                    createSignUpRequest(dataSource)
                } else {
                    createRegisterAccountRequest(dataSource)
                }

                // Only the latest subscription is kept; a second Submit disposes the first before
                // replacing the reference.
                disposable?.let { DisposableHelper.dispose(it) }
                // Subscribing starts the request. subscribe returns a Disposable that is cast to
                // the concrete observer type stored in the field.
                disposable = request.subscribe(
                        RegistrationSuccessConsumer(this, 0),
                        ConsumerAdapter(RegistrationErrorHandler(this), 0)) as CallbackCompletableObserver
            }
            RegistrationEvent.Cancel -> {
                // This does not touch the pending request. It only hands control to manual sign-in
                // for the current service.
                EventBus.instance.post(ManualSignInEvent(serviceManager.currentService))
            }
            else -> Unit
        }
    }

    private fun createRegisterAccountRequest(dataSource: SparseArray<UserData>): Completable {
        val environmentConfig = AppContainer.current().environmentConfig
        val service = ActiveServiceHolder.getActiveService()
        val request = ServerRequest("register-account", true)
        // The active service is used only for the activation number and the AuthRequest.
        request.sendServiceInfo = false

        val builder = StringBuilder()
        // Argument 1 is the tag on both ends, so ("device-username", "bob") gives
        // "<device-username>bob</device-username>".
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "device-username",
                TextUtils.htmlEncode(environmentConfig.deviceUserName)))
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "carrier-id",
                TextUtils.htmlEncode(environmentConfig.carrierId)))
        builder.append(String.format(Locale.US, "<%1\$s>%2\$s</%1\$s>",
                "client-number",
                environmentConfig.getClientNumber()))
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "activation-number",
                if (service != null) service.activationNumber else ""))
        builder.append("<advertising-id>" + environmentConfig.advertisingId + "</advertising-id>")
        builder.append("<vendor-id>" + environmentConfig.vendorId + "</vendor-id>")

        // Fields are visited in SparseArray index order, which is ascending key order. Entries
        // with null or empty values are skipped.
        for (i in 0 until dataSource.size()) {
            val userData = dataSource.valueAt(i)
            val value = userData.value
            if (!TextUtils.isEmpty(value)) {
                val name = userData.key
                // The key becomes the element name as is; only the value is encoded, so "<" in a
                // value becomes "&lt;".
                builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                        name,
                        TextUtils.htmlEncode(value)))
            }
        }

        // Everything built above goes inside one element, for example
        // "<authentication><device-username>bob</device-username>...</authentication>".
        request.extraXml = String.format("<%1\$s>%2\$s</%1\$s>",
                "authentication",
                builder.toString())

        // Nothing is sent until subscription. The AuthRequest callable then runs on the IO
        // scheduler, and its result goes to StatusChecker, whose returned Completable is what the
        // handlers observe.
        return SingleFlatMapCompletable(
                SingleFromCallable(AuthRequest(request, service))
                        .subscribeOn(Schedulers.io()),
                StatusChecker.INSTANCE as io.reactivex.functions.Function<Any?, io.reactivex.CompletableSource>)
    }

    /**
     * Builds the same body as createRegisterAccountRequest, but sends it as "sign-up" and
     * completes through ServiceProviderLoader instead of StatusChecker. Any change to the XML has
     * to be made in both builders.
     */
    private fun createSignUpRequest(dataSource: SparseArray<UserData>): Completable {
        val environmentConfig = AppContainer.current().environmentConfig
        val service = ActiveServiceHolder.getActiveService()
        val request = ServerRequest("sign-up", true)
        request.sendServiceInfo = false

        val builder = StringBuilder()
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "device-username",
                TextUtils.htmlEncode(environmentConfig.deviceUserName)))
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "carrier-id",
                TextUtils.htmlEncode(environmentConfig.carrierId)))
        builder.append(String.format(Locale.US, "<%1\$s>%2\$s</%1\$s>",
                "client-number",
                environmentConfig.getClientNumber()))
        builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                "activation-number",
                if (service != null) service.activationNumber else ""))
        builder.append("<advertising-id>" + environmentConfig.advertisingId + "</advertising-id>")
        builder.append("<vendor-id>" + environmentConfig.vendorId + "</vendor-id>")

        for (i in 0 until dataSource.size()) {
            val userData = dataSource.valueAt(i)
            val value = userData.value
            if (!TextUtils.isEmpty(value)) {
                val name = userData.key
                builder.append(String.format("<%1\$s>%2\$s</%1\$s>",
                        name,
                        TextUtils.htmlEncode(value)))
            }
        }

        request.extraXml = String.format("<%1\$s>%2\$s</%1\$s>",
                "authentication",
                builder.toString())

        return SingleFlatMapCompletable(
                SingleFromCallable(AuthRequest(request, service))
                        .subscribeOn(Schedulers.io()),
                ServiceProviderLoader.INSTANCE as io.reactivex.functions.Function<Any?, io.reactivex.CompletableSource>)
    }
}
