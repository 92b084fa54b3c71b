package com.evsanor.pressreader.android.oem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.norvolio.SplashState
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Drives the launcher's start-up: splash, then the GDPR consent when the configuration asks for it
 * and it was not given, then sign-in when the configuration requires an account and none is signed
 * in, then the configured start screen. Each step is sent as a [MainNavigationEvent].
 */
class MainViewModel : ViewModel() {

    val appConfiguration: AppConfiguration = AppContainer.current().appConfiguration
    val settings: AppSettings = AppContainer.current().appState
    val serviceManager: ServiceManager = AppContainer.current().serviceManager

    val navigationEvent = MutableLiveData<MainNavigationEvent>()
    val splashState = MutableLiveData(SplashState.Shown)

    private val disposables = CompositeDisposable()

    fun isGdprAccepted(): Boolean = settings.preferences.getBoolean("GdprAccepted", false)

    /** Sign-in is shown when the configuration requires an account and none is signed in. */
    fun shouldShowSignIn(): Boolean =
        appConfiguration.account.signInEnabled && appConfiguration.subscription.required && !settings.isAuthorized()

    /** Content must load before the first screen when the library was never filled. */
    fun isLoadingRequired(): Boolean = !resourcesLoaded || serviceManager.currentService == null

    /** Goes on with the next start-up step that is still due. */
    fun continueStartup() {
        when {
            appConfiguration.oemParams.gdprRequired && !isGdprAccepted() ->
                navigationEvent.value = MainNavigationEvent.ShowGdpr(false)
            shouldShowSignIn() -> navigationEvent.value = MainNavigationEvent.ShowSignIn()
            else -> {
                if (splashState.value != SplashState.Closed) {
                    splashState.value = SplashState.Closed
                }
                navigationEvent.value = MainNavigationEvent.OpenStartScreen()
            }
        }
    }

    fun navigateTo(destination: String) {
        if (splashState.value != SplashState.Closed) {
            splashState.value = SplashState.Closed
        }
        navigationEvent.value = MainNavigationEvent.OpenDestination(destination)
    }

    /** The update flow of the app store ended: start-up goes on. */
    fun onUpdateFlowFinished() {
        continueStartup()
    }

    /**
     * Reloads the services and their accounts in the background, then runs [then] on the main
     * thread (also when the reload failed: start-up goes on with what is stored).
     */
    fun refreshUser(then: Action) {
        disposables.add(
            Completable.fromAction { serviceManager.refresh() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { Logger.error(it, "refreshUser") }
                .onErrorComplete()
                .subscribe(then)
        )
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        /** Set once the app's remote resources were downloaded in this process. */
        @JvmStatic
        @Volatile
        var resourcesLoaded: Boolean = false
    }
}

/** Whether the current service has a signed-in account. */
fun AppSettings.isAuthorized(): Boolean = AppContainer.current().serviceManager.currentService?.isAuthorized() == true
