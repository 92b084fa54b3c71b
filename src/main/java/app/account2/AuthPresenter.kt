/*
 * Holds the sign-in screen's state and turns each SocialAction into a state update, a posted event
 * or background work. onEvent is the single entry point. Depending on the action, it posts a
 * ServiceEvent, sets a SignInState, or starts a password recovery POST. It can also run a service
 * lookup on the io scheduler, post a bus event, or forward to the provider manager. Every
 * subscription started here goes into disposables, which onCleared disposes, so pending requests
 * stop delivering results once the view model is cleared. Construction records the sandbox flag
 * and tracks that authorization was opened.
 */
package app.account2

import account.AccountProviderManager
import analytics.CompositeAnalyticsTracker
import app.account3.ServiceCallable
import app.account3.ServiceRepository
import app.ads2.ActiveServiceHolder
import app.bus.EventBus
import app.events.ManualSignInEvent
import app.extensions.addDisposable
import app.factory2.AppConfiguration
import app.factory2.GeneralInfo
import app.viewmodel.BaseViewModel
import app.viewmodel.ViewEvent
import app.viewmodel.ViewState
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.RestRequest
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable

class AuthPresenter(val analyticsService:CompositeAnalyticsTracker, val appConfiguration:AppConfiguration,
                    val generalInfo:GeneralInfo,
                    val serviceManager:ServiceManager, val deviceAuthorizationManager:ServiceRepository,
                    val clientConfigRepository:AccountProviderManager) :
    BaseViewModel() {
    var finished:Boolean = false
    var busy:Boolean = false
    var signedIn:Boolean = false
    var resumed:Boolean = false
    var fromBackground:Boolean = false
    var logoutRequested:Boolean = false
    var providerId:String? = null
    var selectedProviderId:String? = null
    var lastUserName:String? = null
    var lastClientName:String? = null
    var connecting:Boolean = false
    var serviceLoaded:Boolean = false
    var recovering:Boolean = false
    var launchedFromIntent:Boolean = false
    /**
     * Collects the recovery and service-change subscriptions; once onCleared disposes it, RxJava
     * disposes anything added later straight away.
     */
    val disposables = CompositeDisposable()
    /**
     * Read once at construction, so later configuration changes are not seen here.
     */
    val sandboxEnabled:Boolean
    init {
        sandboxEnabled = appConfiguration.sandbox.enabled
        analyticsService.trackAuthorizationOpened()
    }
    /**
     * A new screen always starts by showing the sign-in options.
     */
    override fun initialState(): ViewState {
        return SignInState.ShowingOptions
    }
    fun isSignInAllowed(): Boolean {
        return appConfiguration.account.signInEnabled
    }
    /**
     * Needs sign-in enabled, no logout request and a current service; with logoutRequested set it
     * returns false whatever the configuration says.
     */
    fun canRecoverPassword(): Boolean {
        return !logoutRequested && isSignInAllowed() && serviceManager.getCurrentService() != null
    }

    fun bindProviderService(providerId:String, service:Service) {
        analyticsService.trackSignIn(providerId, service)
    }
    override fun onEvent(event:ViewEvent) {
        // The cast throws ClassCastException if any event other than a SocialAction arrives.
        val action = event as SocialAction
        if (action == SocialAction.ServiceUnavailable) {
            postEvent(ServiceEvent.SocialOptionProvided(clientConfigRepository.signInProviders))
        } else if (action == SocialAction.ServiceRestored) {
            // Looks the provider up by the last selected id, which may still be null.
            updateState(SignInState.ProviderSelected(clientConfigRepository.getProvider(selectedProviderId)))
        } else if (action is SocialAction.RecoveryAction) {
            val path = action.userName
            // The state switches to RecoveryRunning before the request is built, so the screen
            // shows progress for the whole call.
            updateState(SignInState.RecoveryRunning)
            val path1 = disposables
            val jsonObject = JsonObject()
            jsonObject.addProperty("logonName", path)
            // Targets whichever service ActiveServiceHolder reports as active, not the
            // serviceManager's current one.
            val path2 = RestRequest(ActiveServiceHolder.getActiveService(), "auth/RecoverPassword")
            path2.body = jsonObject.toString()
            val path3 = path2.post()
            // Wrapping the Single as a Completable drops the response body, so only success or
            // failure reaches the handlers.
            val kVar = CompletableFromSingle(path3)
            val b0 = RecoverySentAction(this, path)
            val a1 = ErrorHandler(this)
            // RecoverySentAction handles completion with the user name; errors become a banner through
            // ErrorHandler.
            val b = kVar.subscribe(b0, FunctionConsumer(a1, 0))
            path1.addDisposable(b)
        } else if (action is SocialAction.OnServiceChangeRequired) {
            val provider = action.provider
            val path5 = disposables
            val path4 = deviceAuthorizationManager
            val p0 = ServiceCallable(path4, 0)
            // On success the lookup result goes to ServiceConnectedHandler, which posts
            // OnServiceChanged with this provider; on error RecoverFailureHandler posts it without
            // one.
            val pVar1 = SingleFromCallable(p0).subscribeOn(Schedulers.io())
            val path6 = LambdaConsumer(ServiceConnectedHandler(this, provider), 0)
            val a4 = RecoverFailureHandler(this)
            val dispatchingHandler = DispatchingHandler(a4, 0)
            // The observer is built first so the same object can be subscribed and also added to
            // disposables.
            val g = ConsumerSingleObserver(path6, dispatchingHandler)
            pVar1.subscribe(g)
            path5.addDisposable(g)
        } else if (action == SocialAction.ServiceDismissed) {
            // Hands off to manual sign-in on the default service through the global event bus.
            EventBus.instance.post(ManualSignInEvent(serviceManager.getDefaultService()))
        } else if (action is SocialAction.SocialNetworkActivityResult) {
            val a5 = action.requestCode
            val a6 = action.resultCode
            val a7 = action.data
            // Forwards the activity result unchanged so the provider that launched the social
            // sign-in can complete it.
            clientConfigRepository.dispatchActivityResult(a5, a6, a7)
        } else if (action == SocialAction.ServiceCancelled) {
            // Cancels every account provider, not only the selected one.
            for (provider in clientConfigRepository.manageAccountProviders.values) {
                provider.cancel()
            }
        }
    }
    override fun onCleared() {
        disposables.dispose()
    }
}
