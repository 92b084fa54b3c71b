/*
 * Dispatches each Rx value by a type code fixed at construction. Codes 0 through 7 pass the value
 * to target as a function. Any other code treats target as an OrderHelper and the value as a login
 * flag, then picks one outcome: an error dialog with retry, loading issues, a trial status dialog,
 * a product message, an inactive-subscription dialog, or navigation by country code. Every
 * dialog's buttons get listeners built on the same helper and on one ValueHolder created for that
 * call, so the buttons of one dialog share that flag.
 */
package app.analytics

import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.common.DialogClickHandler
import app.common.DialogClickListener
import app.common.OrderHelper
import app.common.RefreshIfActiveListener
import app.common.RetryIfActiveListener
import app.common.RetryOnClickListener
import app.common.ValueHolder
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import io.reactivex.functions.Consumer

/**
 * One instance always takes the same branch; for codes 0 to 7, target must be a (Any?) -> Unit or
 * the cast throws ClassCastException.
 */
class AccountStatusConsumer(private val target: Any, private val type: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as ((Any?) -> Unit)).invoke(value)
            (1) -> (target as ((Any?) -> Unit)).invoke(value)
            (2) -> (target as ((Any?) -> Unit)).invoke(value)
            (3) -> (target as ((Any?) -> Unit)).invoke(value)
            (4) -> (target as ((Any?) -> Unit)).invoke(value)
            (5) -> (target as ((Any?) -> Unit)).invoke(value)
            (6) -> (target as ((Any?) -> Unit)).invoke(value)
            (7) -> (target as ((Any?) -> Unit)).invoke(value)
            else -> {
                // In this branch target must be an OrderHelper and value a non-null Boolean, or
                // the casts throw.
                val helper = target as OrderHelper
                val loggedIn = value as Boolean
                val config = helper.state.subscription
                val account = helper.accountManager.currentAccount
                // A new holder is made on each call, starting at false, and handed to the
                // listeners of whichever dialog is built below.
                val safeReference = ValueHolder(false)
                val service = helper.state.service
                // A missing subscription config or service is shown as a server error; checking it
                // first lets the later branches use both without null checks.
                if (config == null || service == null) {
                    // No dialog is built once the activity is finishing; in that case this call
                    // shows nothing.
                    if (!helper.activity.isFinishing) {
                        val builder = AlertDialog.Builder(helper.activity)
                        builder.setTitle(R.string.error_dialog_title)
                        builder.setMessage(R.string.error_contacting_server)
                        builder.setPositiveButton(
                            R.string.btn_retry,
                            DialogClickListener(helper, safeReference, 0)
                        )
                        builder.setNegativeButton(
                            R.string.btn_cancel,
                            RetryIfActiveListener(helper, safeReference)
                        )
                        builder.show()
                    }
                } else if (loggedIn) {
                    // A logged-in user goes straight to loading issues, before any trial or
                    // purchase check.
                    helper.loadIssues()
                } else if (config.trialDays > 0 && config.hasPurchase && !config.isAccessGranted() && !account.isSubscriber() && helper.appConfig.accountSettings.showTrialStatus) {
                    // Builds two label/value rows separated by tabs and a blank line; the value of
                    // the second row formats trialDays, so 7 fills remaining_credits_format with
                    // 7.
                    val message =
                        helper.activity.getString(R.string.subscription_plan) + "\t\t" +
                                helper.activity.getString(R.string.trial_subscription) + "\n\n" +
                                helper.activity.getString(R.string.remaining_credits) + "\t\t" +
                                helper.activity.getString(
                                    R.string.remaining_credits_format,
                                    config.trialDays
                                )
                    if (!helper.activity.isFinishing) {
                        val builder = AlertDialog.Builder(helper.activity)
                        builder.setTitle(helper.activity.getString(R.string.account_status))
                        builder.setMessage(message)
                        builder.setCancelable(true)
                        builder.setPositiveButton(
                            helper.activity.getString(R.string.btn_confirm),
                            RetryOnClickListener(helper, safeReference)
                        )
                        builder.setNegativeButton(
                            helper.activity.getString(R.string.btn_cancel),
                            DialogClickHandler(helper, safeReference)
                        )
                        builder.show()
                    }
                } else if (config.isPremiumType() || config.hasPurchase || service.hasFreeAccess()) {
                    helper.loadIssues()
                } else if (!helper.activity.isFinishing) {
                    if (!TextUtils.isEmpty(config.productId)) {
                        helper.showMessage(config.productId)
                    } else {
                        val countryCode = helper.appConfig.purchaseSettings.countryCode
                        // With no country code, only an informational dialog with a single OK
                        // button appears; otherwise navigation opens for that country and no
                        // dialog is shown.
                        if (countryCode.isEmpty()) {
                            val builder = AlertDialog.Builder(helper.activity)
                            builder.setTitle(helper.activity.getString(R.string.account_status))
                            builder.setMessage(helper.activity.getString(R.string.dlg_inactive_subscription))
                            builder.setPositiveButton(
                                helper.activity.getString(R.string.btn_ok),
                                RefreshIfActiveListener(helper, safeReference)
                            )
                            builder.show()
                        } else {
                            AppContainer.getInstance().navigation().open(helper.activity, countryCode)
                        }
                    }
                }
            }
        }
    }
}
