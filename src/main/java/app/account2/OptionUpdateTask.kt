package app.account2

import app.bus.EventBus
import app.events.AccountSettingChanged
import io.reactivex.functions.Action

/**
 * Runs after the email consent update succeeds: posts a settings change event,
 * reports the change to analytics and stores the new selection.
 */
class OptionUpdateTask(
    private val viewModel: EmailConsentViewModel,
    private val analyticsName: String,
    private val enabled: Boolean,
    private val option: EmailConsentViewModel.ConsentOption,
) : Action {

    override fun run() {
        // The event is posted only when an active service existed at construction of the view
        // model; analytics and the stored selection are updated regardless.
        viewModel.service?.let {
            EventBus.instance.post(AccountSettingChanged(it))
        }
        viewModel.analyticsTracker.trackSettingChanged(analyticsName, enabled)
        // Storing the new value lets the next request for the other option resend this one
        // unchanged.
        when (option) {
            EmailConsentViewModel.ConsentOption.NEWS -> viewModel.newsSelected = enabled
            EmailConsentViewModel.ConsentOption.PROMO -> viewModel.promoSelected = enabled
        }
    }
}
