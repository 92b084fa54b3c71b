package com.evsanor.pressreader.android.oem

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account4.ExternalIssueResolver
import app.account4.TrialEligibilityRepository
import app.common.SubscriptionState
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.norvolio.SplashState
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import logging.Logger

/**
 * Drives the launcher's start-up: splash, then the GDPR consent when the configuration asks for it
 * and it was not given, then sign-in when the configuration requires an account and none is signed
 * in, then the configured start screen, over which a signed-in account of a trial-enabled configuration gets the
 * free trial card when the server grants it no trial and no access. Each step is sent as a [MainNavigationEvent].
 */
class MainViewModel : ViewModel() {

    val appConfiguration: AppConfiguration = AppContainer.current().appConfiguration
    val settings: AppSettings = AppContainer.current().appState
    val serviceManager: ServiceManager = AppContainer.current().serviceManager

    val navigationEvent = MutableLiveData<MainNavigationEvent>()
    val splashState = MutableLiveData(SplashState.Shown)

    private val disposables = CompositeDisposable()

    /** The trial step runs once a start-up: closing its card goes on with start-up, which does not ask again. */
    private var trialChecked = false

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
                if (appConfiguration.subscription.trialEnabled && settings.isAuthorized() && !trialChecked) checkTrial()
            }
        }
    }

    /**
     * The trial step: asks the server whether the account may start a trial and what its subscription is, and shows
     * the free trial card the answers call for. A failed eligibility request counts as no trial; a failed status
     * request shows nothing.
     */
    fun checkTrial() {
        trialChecked = true
        val service = serviceManager.currentService
        disposables.add(
            Single.zip(TrialEligibilityRepository(serviceManager).fetchEligibility(service),
                ExternalIssueResolver.loadSubscriptionState(service),
                BiFunction<TrialEligibilityResponse, SubscriptionState, Bundle> { eligibility, state -> freeTrialCard(eligibility, state) ?: Bundle.EMPTY })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ args -> if (!args.isEmpty) navigationEvent.value = MainNavigationEvent.ShowFreeTrial(args) },
                    { Logger.error(it, "checkTrial") })
        )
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

        /**
         * The free trial card's arguments for the server's answers: complimentary access with its days left while a
         * sponsored access runs, else the expired trial when the account may start no trial and has no access;
         * null when there is nothing to show.
         */
        @JvmStatic
        fun freeTrialCard(eligibility: TrialEligibilityResponse, state: SubscriptionState): Bundle? = when {
            state.isSponsored && !state.isExpired() ->
                bundleOf("IS_FREE_TRIAL_EXPIRED" to false, "DAYS_LEFT_ON_FREE_TRIAL" to state.daysUntil(state.expiryDate))
            eligibility.eligible || state.isAccessGranted() -> null
            else -> bundleOf("IS_FREE_TRIAL_EXPIRED" to true)
        }
    }
}

/** Whether the current service has a signed-in account. */
fun AppSettings.isAuthorized(): Boolean = AppContainer.current().serviceManager.currentService?.isAuthorized() == true
