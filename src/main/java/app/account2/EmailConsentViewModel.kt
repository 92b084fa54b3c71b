/*
 * Keeps the two email-consent options and sends every toggle to the server, storing the last
 * confirmed values in newsSelected and promoSelected. Each request carries both flags: the toggled
 * one with its new value and the other with its stored value. Success runs OptionUpdateTask, which
 * stores the value. Failure sends the option with its reverted value through a conflated channel
 * that the UI reads as stateFlow. Subscriptions are collected in disposables and disposed when the
 * ViewModel is cleared.
 */
package app.account2

import analytics.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account4.AccountRequests
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Logger
import utils.addSubscription

class EmailConsentViewModel(
    serviceManager: ServiceManager,
    val analyticsTracker: CompositeAnalyticsTracker,
) : ViewModel() {

    val disposables = CompositeDisposable()
    /**
     * Read once at construction and may be null; both the request and the success event use this
     * value.
     */
    val service: Service? = serviceManager.getCurrentService()

    /**
     * Conflated, so only the newest unsent event is kept and a slow collector sees only the latest
     * revert.
     */
    val eventFlow = Channel<Pair<ConsentOption, Boolean>>(Channel.CONFLATED)
    /**
     * A flow built by receiveAsFlow hands each event to one collector only.
     */
    val stateFlow = eventFlow.receiveAsFlow()

    /**
     * Both start false and change only after a successful update.
     */
    var newsSelected: Boolean = false
    var promoSelected: Boolean = false

    enum class ConsentOption {
        NEWS,
        PROMO
    }

    fun onOptionSelected(option: ConsentOption, isChecked: Boolean) {
        val analyticsName = when (option) {
            ConsentOption.NEWS -> "newsdigest"
            ConsentOption.PROMO -> "promo"
        }
        // Example: with promoSelected true and NEWS checked, the request is
        // updateEmailConsent(service, true, true).
        val newsDigestEnabled = if (option == ConsentOption.NEWS) isChecked else newsSelected
        val promoEnabled = if (option == ConsentOption.PROMO) isChecked else promoSelected
        val subscription = AccountRequests.updateEmailConsent(service, promoEnabled, newsDigestEnabled)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                OptionUpdateTask(this, analyticsName, isChecked, option),
                Consumer { e ->
                    Logger.log(e)
                    // Reports the option back with its previous value so the UI can revert it
                    viewModelScope.launch {
                        // The send happens inside viewModelScope, which is cancelled when the
                        // ViewModel is cleared.
                        eventFlow.send(option to !isChecked)
                    }
                }
            )
        disposables.addSubscription(subscription)
    }

    override fun onCleared() {
        // Disposing stops pending requests, so their callbacks do not run after clearing.
        disposables.dispose()
    }
}
