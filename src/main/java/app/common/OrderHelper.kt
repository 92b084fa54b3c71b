/*
 * Orders one newspaper issue and sends the user to the screen or dialog that fits the server's
 * get-issues answer: the issue details screen, a sign-in prompt, a purchase confirmation, a
 * provider login or an error dialog. setIssue, or direct writes to state, must fill OrderState
 * before an order runs, because handleResponse and the static selectService read issueKey,
 * issueDate and service from it. The chains started by startOrder and loadIssues run on the io
 * scheduler behind an opening progress dialog and deliver on the main thread. isOrdering blocks a
 * second startOrder, and most failure branches of handleResponse clear it, which is what makes the
 * error dialog appear. Every long-lived subscription sits in disposables, which reset clears.
 */
package app.common

import account.AccountProviderManager
import account.ProductCache
import analytics.EventTracker
import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.account4.ExternalIssueResolver
import app.account4.ServerRequest
import app.ads2.ActiveServiceHolder
import app.actions.PresenterBuilder
import app.analytics.AccountStatusConsumer
import app.analytics2.FetchCallable
import app.billing.Subscription2
import app.callbacks.IssuesResponseConsumer
import app.database.CatalogRepository
import app.database.SqlQueries
import app.di4.AppContainer
import app.bus.EventBus
import app.factory2.AppConfiguration
import app.hotspot.HotspotManager
import app.library.MyLibraryCatalog
import app.navigation.ActivityUtils
import app.progress.ProgressDialog2
import app.rx.FunctionConsumer
import articles.Issue
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.MessageDialogFactory
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueProfileHandler
import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfileErrorHandler
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import dagger.Lazy
import timber.log.Timber
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap

// This class handles Order flow
class OrderHelper(
        @JvmField var activity: Activity,
        @JvmField val serviceStore: CatalogRepository,
        val accountManager: HotspotManager,
        val appConfig: AppConfiguration,
        val issueRepository: MyLibraryCatalog,
        @JvmField val navigator: ActivityUtils,
        @JvmField val coreComponent: MessageDialogFactory,
        @JvmField val orderService: EventTracker,
        val profileProvider: Lazy<CustomProfileTracker>,
        val libraryProvider: AccountProviderManager,
        val settingsProvider: ProductCache
) {

    /**
     * Passed to the issue details screen under the "is_long" key.
     */
    var isLong: Boolean = false

    /**
     * When set, a signed-in subscriber whose answer takes the default branch of handleResponse
     * goes straight to issue details; buying a single issue is blocked there only when the result
     * is "0".
     */
    var showSingleIssueAsLatest: Boolean = false

    /**
     * Together with isPromoted and isOffline, this decides the premium confirmation flag that
     * openIssueDetails passes on.
     */
    var isSubscribed: Boolean = false

    var isPromoted: Boolean = false

    var isOffline = false

    /**
     * Handed to the details screen as "process_after_sign_in".
     */
    @JvmField var processAfterSignIn: Boolean = false

    /**
     * Parcelled into the details bundle; it may stay null.
     */
    @JvmField var newspaperInfo: NewspaperInfo? = null

    @JvmField var listener: OrderMarker? = null

    /**
     * One-shot listener. finishCallback invokes it and then drops it.
     */
    @JvmField var dismissCallback: DismissListener? = null
    @JvmField var responseListener: OrderCallback? = null

    /**
     * Set by startOrder so that a second call is ignored while an order is in flight.
     * handleResponse clears it on failure paths, and a cleared flag at its end triggers the error
     * dialog.
     */
    @JvmField var isOrdering: Boolean = false

    @JvmField var subscription: Subscription2? = null

    var isLimited: Boolean = false

    /*
     * Options of the open request that started this order; NewspaperOpenPresenter copies them in
     * before startOrder.
     */
    @JvmField var forceRefresh: Boolean = false
    @JvmField var showIntro: Boolean = false
    @JvmField var fromNotification: Boolean = false
    @JvmField var noCache: Boolean = false
    @JvmField var showDialog: Boolean = false
    @JvmField var trialMode: Boolean = false

    /**
     * Owns the subscriptions made here. clear() disposes them but leaves the container usable, so
     * the helper can start another order after reset.
     */
    @JvmField val disposables = CompositeDisposable()
    @JvmField val state = OrderState()

    /**
     * Fires the dismiss listener at most once. Because the reference is nulled after the call,
     * later calls do nothing until a new listener is set.
     */
    fun finishCallback(dismissed: Boolean) {
        dismissCallback?.let {
            it.onDismissed(dismissed)
            dismissCallback = null
        }
    }

    /**
     * Cancels pending work and drops the dismiss listener without calling it, unlike
     * finishCallback.
     */
    fun reset() {
        disposables.clear()
        dismissCallback?.run { dismissCallback = null }
    }

    /**
     * Mutable per-order data shared by the helper and the static selectService. setIssue parses
     * issueKey from the first four characters of an issue id and issueDate from the next eight.
     */
    class OrderState {
        @JvmField var issueKey: String? = null
        @JvmField var issueDate: IssueDateInfo? = null
        var isPending: Boolean = false
        var hasPrice: Boolean = false
        /**
         * Chosen by setIssue or selectService. The "6"/"7" branch of handleResponse dereferences
         * it with !!, so it must be set before such an answer arrives.
         */
        @JvmField var service: Service? = null
        /**
         * Subscription state of the chosen service. selectService always writes it together with
         * service.
         */
        @JvmField var issueDetails: SubscriptionState? = null

        /** The subscription details the order is checked against (issueDetails). */
        val subscription: SubscriptionState?
            get() = issueDetails
        var isFinished: Boolean = false

        /**
         * Read by the "10" branch: a non-empty externalId with no active hotspot session starts a
         * library provider login.
         */
        var externalIssue: ExternalIssueResolver.ExternalIssueRef? = null

        /** The issue is downloaded once the order opens it. */
        @JvmField var autoDownload: Boolean = false

        /** The order uses the default download options instead of asking. */
        @JvmField var useDefaultOptions: Boolean = false

        /** The ordered issue's date info; set before the order state is read. */
        val issue: IssueDateInfo get() = issueDate!!

        /** The provider login the order waits on; cleared when that login ends. */
        @JvmField var pendingRequest: Disposable? = null

        /** The ordered title's cid (issueKey), as the calendar keys its requests. */
        val code: String? get() = issueKey

        /** The issue's text can be downloaded for it. */
        var hasText: Boolean = false
    }

    interface OrderCallback {
        fun onSuccess(response: GetIssuesResponse)
        fun onError(response: GetIssuesResponse)
    }

    interface DismissListener {
        fun onDismissed(dismissed: Boolean)
    }

    interface OrderMarker

    /**
     * Starts only when no order is in flight and the activity is alive. isOrdering is set
     * synchronously, so a second tap before the answer arrives is ignored.
     */
    fun startOrder() {
        if (!isOrdering && !activity.isFinishing) {
            isOrdering = true
            // The ContentLoader callable's value goes to MappingFunction, the Single that function
            // returns is flattened, and its value is mapped by ItemsParser.
            val single = SingleMap(SingleFlatMap(SingleFromCallable(ContentLoader(this, 0)), MappingFunction(this, 0) as io.reactivex.functions.Function<Any?, SingleSource<Any?>>), ItemsParser(this, 0) as io.reactivex.functions.Function<Any?, Any?>)
                    .subscribeOn(Schedulers.io())
                    .compose(ProgressDialog2(activity, R.string.dlg_opening))
                    .observeOn(AndroidSchedulers.mainThread())
            // Success goes to AccountStatusConsumer. Errors use Functions.ON_ERROR_MISSING, which
            // hands them to the RxJavaPlugins error handler rather than to any callback of this
            // class.
            val disposable = ConsumerSingleObserver(AccountStatusConsumer(this, 8), Functions.ON_ERROR_MISSING)
            single.subscribe(disposable)
            // Kept in disposables so that reset can cancel an order that is still loading.
            disposables.add(disposable)
        }
    }

    /**
     * Shows the text in a presenter that uses the order's service and not the article view; null
     * text is shown as an empty string.
     */
    fun showMessage(text: String?) {
        val presenter = PresenterBuilder(activity).apply {
            useArticleView = false
            service = state.service
        }.build()
        presenter.showText(text.orEmpty())
    }

    /**
     * When subscription purchase is enabled in the app config, several branches of handleResponse
     * open the issue directly instead of asking to buy or sign in.
     */
    fun hasSubscriptionAccess(): Boolean {
        return appConfig.purchase.subscriptionsEnabled
    }


    /**
     * Routes the answer by its "result" string. "3", "6"/"7" and "10" have their own branches, and
     * every other value, "0" included, takes the success path. Branches that hand off to a screen
     * or dialog return early. Those that fall through with isOrdering false end in the error
     * dialog at the bottom, which shows whatever error holds by then. For example, result "6" with
     * request-access-result "401" on a signed-in service sets the 401 text and clears isOrdering,
     * so that text is shown.
     */
    fun handleResponse(response: GetIssuesResponse?, exception: ResponseException?) {
        var error: String? = null
        val issues = response?.data
        val service = state.service
        // Default text. Specific branches overwrite it before the final dialog reads it.
        error = activity.getString(R.string.error_ordering_issue)
        if (issues != null) {
            val result = issues["result"]
            if (result != null) {
                when (result) {
                    "3" -> {
                        // With subscription purchase enabled, the issue opens whether or not a
                        // price is given.
                        if (hasSubscriptionAccess()) {
                            openIssue(response)
                            return
                        }
                        // A priced issue goes to the details screen when both sign-in and direct
                        // purchase are on, and to the sign-in prompt otherwise.
                        if (issues["price"] != null) {
                            isOrdering = false
                            if (appConfig.account.signInEnabled && appConfig.features.directPurchase) {
                                openIssueDetails(response, false)
                            } else {
                                showAuthorizationDialog(response)
                            }
                            return
                        }
                        // An unpriced "3" without subscription access ends in the error dialog
                        // with the default text.
                        isOrdering = false
                    }
                    "6", "7" -> {
                        // An anonymous service is always asked to sign in first, before the access
                        // result is read.
                        if (state.service!!.isAnonymous()) {
                            showAuthorizationDialog(response)
                            return
                        }
                        val requestAccessResult = issues["request-access-result"]
                        // With no access result, the issue opens only for the description
                        // "SubscriptionNotValid" with subscription access; otherwise the default
                        // error is shown.
                        if (requestAccessResult == null) {
                            Timber.tag("OrderHelper")
                            Timber.e("Unable to get request-access-result for " + state.issueKey + " " + state.issueDate)
                            isOrdering = false
                            val resultDescription = issues["result-description"]
                            if (hasSubscriptionAccess() && resultDescription != null && resultDescription == "SubscriptionNotValid") {
                                openIssue(response)
                                return
                            }
                        } else if (requestAccessResult == "102") {
                            error = activity.getString(R.string.error_request_access_result_102)
                            isOrdering = false
                        } else {
                            // A "202" without subscription access is not caught here. It falls to
                            // the generic branch below and ends in an error.
                            if (requestAccessResult == "202" && hasSubscriptionAccess()) {
                                openIssue(response)
                                return
                            }
                            // "103" with a price asks to confirm buying an archived issue. Without
                            // a price it ends in the default error.
                            if (requestAccessResult == "103") {
                                if (issues["price"] != null) {
                                    val formattedPrice = issues["price-formatted"]
                                    val priceValue = issues["price"]
                                    // Prefers "price-formatted". Otherwise the raw price is parsed
                                    // as a float and printed with two decimals in the device
                                    // locale, so "3.5" becomes "3.50", or "3,50" where the comma
                                    // is the decimal mark. A non-numeric raw price makes toFloat
                                    // throw NumberFormatException.
                                    val price = if (formattedPrice == null && priceValue != null) {
                                        java.lang.String.format(
                                                Locale.getDefault(),
                                                "%.2f", priceValue.toFloat()
                                        )
                                    } else {
                                        formattedPrice
                                    }
                                    val purchaseArchived = activity.getString(R.string.dlg_confirm_archived_issue_purchase, price)
                                    showConfirmPurchase(purchaseArchived, response)
                                    return
                                }
                                isOrdering = false
                            } else {
                                Timber.tag("OrderHelper")
                                Timber.e("Request-access-result $requestAccessResult when retrieving ${state.issueKey} ${state.issueDate}")
                                isOrdering = false
                                // The server's full description replaces the default text, but
                                // each code listed below overrides it again. The server text
                                // therefore shows only for codes not listed.
                                if (issues.containsKey("result-full-description")) {
                                    error = issues["result-full-description"]
                                }
                                when (requestAccessResult) {
                                    "203" -> {
                                        error = activity.getString(R.string.dlg_inactive_subscription)
                                    }
                                    "401" -> {
                                        error = activity.getString(R.string.error_request_access_result_401)
                                    }
                                    "410" -> {
                                        error = activity.getString(R.string.error_request_access_result_410)
                                    }
                                    "411" -> {
                                        error = activity.getString(R.string.error_request_access_result_411)
                                    }
                                    "420" -> {
                                        error = activity.getString(R.string.error_request_access_result_420)
                                    }
                                    "450" -> {
                                        error = activity.getString(R.string.error_request_access_result_450)
                                    }
                                    "451" -> {
                                        error = activity.getString(R.string.error_request_access_result_451)
                                    }
                                }
                            }
                        }
                    }
                    "10" -> {
                        // Every "10" path returns at the end of this branch, so the bottom error
                        // dialog never appears for it. Non-empty external service text is shown
                        // first, with an OK handler that receives the answer.
                        if (!TextUtils.isEmpty(issues["external-service-response"])) {
                            val builder = AlertDialog.Builder(activity)
                            builder.setTitle(activity.getString(R.string.account_status))
                            builder.setMessage(issues["external-service-response"])
                            builder.setPositiveButton(R.string.btn_ok, ExternalResponseClickListener(this, response))
                            builder.show()
                        } else if (service != null && service.subscriptionState != null && !service.isAnonymous() && !service.subscriptionState!!.isAccessGranted) {
                            // When a subscription is required, the issue opens with subscription
                            // purchase enabled. Otherwise the user sees the inactive-subscription
                            // notice if there is no formatted price, or a purchase confirmation at
                            // that price.
                            if (appConfig.subscription.required) {
                                if (hasSubscriptionAccess()) {
                                    openIssue(response)
                                } else {
                                    val subscriptionPrice = issues["price-formatted"]
                                    if (subscriptionPrice == null) {
                                        val builder = AlertDialog.Builder(activity)
                                        builder.setTitle(activity.getString(R.string.account_status))
                                        builder.setMessage(activity.getString(R.string.dlg_inactive_subscription))
                                        builder.setPositiveButton(activity.getString(R.string.btn_ok), InactiveSubscriptionClickListener(this, 0))
                                        builder.show()
                                    } else {
                                        val confirmMessage = activity.getString(R.string.dlg_confirm_issue_purchase, subscriptionPrice)
                                        showConfirmPurchase(confirmMessage, response)
                                    }
                                }
                            } else if (!TextUtils.isEmpty(issues["subscription-behaviour"])) {
                                showMessage(issues["subscription-behaviour"])
                            } else {
                                val externalIssue = state.externalIssue
                                // getProvider("library") is asserted non-null with !!. The login's
                                // disposable goes into disposables, so reset cancels it, and into
                                // pendingRequest.
                                if (externalIssue != null && !TextUtils.isEmpty(externalIssue.externalId) && !accountManager.session.isActive()) {
                                    val provider = libraryProvider.getProvider("library")!!
                                    val providerId = provider.id
                                    val activeService = ActiveServiceHolder.getActiveService()
                                    val disposable = provider.connect(
                                            activity, activeService, true, externalIssue.externalId,
                                            ServiceLoginCallback(this, providerId)
                                    )
                                    disposable?.let { disposables.add(it) }
                                    state.pendingRequest = disposable
                                } else {
                                    val issueDetails = state.issueDetails
                                    // response is non-null here because its data was read above.
                                    // The user email falls back to an empty string when no issue
                                    // details are known.
                                    response!!.userEmail = if (issueDetails != null) issueDetails.userEmail else ""
                                    isOrdering = false
                                    openIssueDetails(response, false)
                                }
                            }
                        } else {
                            // Covers no service, an anonymous service, missing state, or granted
                            // access. An empty issue list means sign-in is needed; otherwise the
                            // details screen opens.
                            if (response!!.issues.isEmpty()) {
                                showAuthorizationDialog(response)
                            } else {
                                openIssueDetails(response, false)
                            }
                        }
                        return
                    }
                    else -> {
                        // Requires a signed-in service, a required subscription and subscription
                        // purchase. Buying a single issue is then blocked only for result "0".
                        if (showSingleIssueAsLatest && service != null && !service.isAnonymous() && appConfig.subscription.required && hasSubscriptionAccess()) {
                            openIssueDetails(response, result == "0")
                            return
                        }
                        val date = state.issueDate
                        if (date != null) {
                            // The profile id is the issue key followed by the date as eight
                            // yyyyMMdd digits. The tracking subscription is not added to
                            // disposables, so reset does not cancel it.
                            val prefixDate = state.issueKey + SimpleDateFormat("yyyyMMdd", Locale.US).format(date.date)
                            val tracker = profileProvider.get()
                            val openedIssue = Issue(prefixDate, "")
                            tracker.trackIssueOpened(openedIssue).subscribe(
                                    RxCallbackAdapter(IssueProfileHandler(openedIssue), 1),
                                    FunctionConsumer(ProfileErrorHandler(Timber.Forest), 2),
                                    Functions.EMPTY_ACTION, Functions.emptyConsumer())
                        }

                        // message gathers text for an info dialog. anotherSourceAvailable marks
                        // that such a dialog is meant to show, and while it is true the dismiss
                        // callback is not fired here.
                        var message: String? = ""
                        var anotherSourceAvailable = false
                        // pendingCommands is a shared static list, and every access below locks on
                        // it. The check, the copy and the removal take separate locks, so the
                        // alert is picked from a snapshot and then removed from the live list.
                        val processed = synchronized(ServerRequest.pendingCommands) {
                            ServerRequest.pendingCommands.any {
                                it.type == ServerRequest.Command.CommandType.Alert
                            }
                        }
                        if (processed) {
                            val commands = synchronized(ServerRequest.pendingCommands) {
                                ArrayList(ServerRequest.pendingCommands)
                            }
                            // Only the first Alert command is used. Removing it means it is shown
                            // once even if another order follows.
                            val alert = commands.firstOrNull { it.type == ServerRequest.Command.CommandType.Alert }
                            if (alert != null) {
                                if (!activity.isFinishing) {
                                    message = alert.value
                                }
                                synchronized(ServerRequest.pendingCommands) {
                                    ServerRequest.pendingCommands.remove(alert)
                                }
                                anotherSourceAvailable = true
                            }
                        }

                        // The library issue found by key and date gets a limited-access notice
                        // when it is limited, the service is restricted and the config enables the
                        // notice. The notice is separated from any alert text by a blank line.
                        val issue = state.issueDate?.let { issueRepository.findByPrefixAndDate(state.issueKey, it.date) }
                        if (issue != null && issue.isLimited() &&
                                state.service!!.restricted &&
                                AppContainer.current().appConfiguration().publications.showLimitedNotice) {
                            val format = SimpleDateFormat("MMM dd yyyy HH:mm", Locale.US)
                            if (message != null && message.isNotEmpty()) {
                                message += "\n\n"
                            }
                            // The issue date is printed in the "MMM dd yyyy HH:mm" pattern with US
                            // month names.
                            message += String.format(activity.getString(R.string.limited_publications_dialog_message), format.format(issue.issueDate))
                            anotherSourceAvailable = true
                        }

                        // OK goes to RefreshClickListener and cancelling to CancelListener.
                        if (anotherSourceAvailable && message != null && message.isNotEmpty()) {
                            AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                    .apply {
                                        setMessage(message)
                                        setCancelable(true)
                                        setOnCancelListener(CancelListener(this@OrderHelper))
                                        setPositiveButton(activity.getString(R.string.btn_ok), RefreshClickListener(this@OrderHelper))
                                    }
                                    .show()
                        }

                        // With no dialog to show, the order reports dismissal with true at once.
                        if (!anotherSourceAvailable) {
                            finishCallback(true)
                        }
                    }
                }
            } else {
                // A missing "result" key is logged and ends in the error dialog with the default
                // text.
                Timber.tag("OrderHelper")
                Timber.e("Unable to retrieve issue " + state.issueKey + " " + state.issueDate)
                isOrdering = false
            }
        } else {
            if (exception != null) {
                // The exception's message replaces the default text; with neither data nor an
                // exception, the default text stays.
                error = exception.message
            } else {
                Timber.tag("OrderHelper")
                Timber.e("Unable to retrieve issue " + state.issueKey + " " + state.issueDate)
            }
            isOrdering = false
        }
        // Branches that hand off to another screen or dialog returned earlier. A path that leaves
        // isOrdering set shows nothing here.
        if (!isOrdering) {
            if (!activity.isFinishing) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(activity.getString(R.string.error_dialog_title))
                builder.setMessage(error)
                builder.setPositiveButton(activity.getString(R.string.btn_ok), ErrorDialogClickListener(this, 0))
                builder.show()
            }
        }
    }

    /**
     * IssuesConsumer runs as a side effect on the io thread, since doOnSuccess sits upstream of
     * subscribeOn. IssuesResponseConsumer then gets the value on the main thread and errors go to
     * ErrorConsumer. Unlike startOrder, this neither checks nor sets isOrdering.
     */
    fun loadIssues() {
        disposables.add(Single.fromCallable(FetchCallable(this, 1))
                .doOnSuccess(IssuesConsumer(this, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ProgressDialog2(activity, R.string.dlg_opening))
                .subscribe(IssuesResponseConsumer(this, 2), ErrorConsumer(this, 0)))
    }

    /**
     * The id must hold four key characters followed by eight yyyyMMdd digits; anything after the
     * twelfth character is ignored. An id shorter than twelve characters throws
     * StringIndexOutOfBoundsException, and an unparsable date throws IllegalArgumentException.
     * SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over instead
     * of failing. Returns this so calls can be chained.
     */
    fun setIssue(issueId: String, service: Service?): OrderHelper {
        val prefix = issueId.substring(0, 4)
        val date = try {
            SimpleDateFormat("yyyyMMdd", Locale.US).parse(issueId.substring(4, 12))
        } catch (e: ParseException) {
            Timber.e(e)

            throw IllegalArgumentException("Invalid issue format")
        }

        state.issueKey = prefix
        state.issueDate = IssueDateInfo(date)
        state.service = service

        return this
    }

    fun showAuthorizationDialog(response: GetIssuesResponse?) {
        if (!activity.isFinishing) {
            // && binds tighter than ||. The order ends here when a subscription is not required,
            // or when direct purchase and subscription purchase are on with an empty catalog id.
            // The details screen opens instead of the dialog only if sign-in is enabled.
            if (!appConfig.subscription.required || appConfig.features.directPurchase && hasSubscriptionAccess() && appConfig.purchase.catalogId.isEmpty()) {
                isOrdering = false
                if (appConfig.account.signInEnabled) {
                    openIssueDetails(response, false)
                    return
                }
            }

            // One holder is shared by the cancel listener and the button listeners, so all of them
            // see the same cancelled flag.
            var operationCancelled = ValueHolder(false)

            // Uses the edition name resource, falling back to the service's display name when that
            // resource is empty.
            var provider = activity.getString(R.string.smart_edition_name)
            if (provider.isEmpty()) {
                state.service?.let {
                    provider = it.displayName
                }
            }

            AlertDialog.Builder(activity).apply {
                setTitle(activity.getString(R.string.account_status))
                setMessage(Html.fromHtml(activity.getString(R.string.authorization_text, provider)))
                setCancelable(true)
                setOnCancelListener(CancelListener2(this@OrderHelper, operationCancelled))
                val account = appConfig.account
                // With sign-in on, the buttons are sign in and, unless hidden, sign up. A non-full
                // version offers install plus cancel. Otherwise only cancel is shown.
                if (account.signInEnabled) {
                    setPositiveButton(R.string.sing_in, SignInClickListener(this@OrderHelper, operationCancelled, response))

                    if (!appConfig.features.hideSignUp) {
                        setNegativeButton(R.string.sign_up, SignUpClickListener(this@OrderHelper, operationCancelled, response))
                    }
                } else if (!account.isFullVersion) {
                    setPositiveButton(R.string.install_fullversion, InstallFullVersionClickListener(this@OrderHelper, 0))
                    setNegativeButton(R.string.btn_cancel, CancelAuthorizationClickListener(this@OrderHelper, operationCancelled, 0))
                } else {
                    setNegativeButton(R.string.btn_cancel, CancelClickListener(this@OrderHelper, operationCancelled))
                }

                if (!activity.isFinishing) {
                    show()
                }
            }
        }
    }

    /**
     * Without a signed-in service, the user is asked to sign in instead of confirming. The dialog
     * cannot be cancelled, so one of its two buttons must be pressed; both share one cancelled
     * flag.
     */
    fun showConfirmPurchase(text: String?, response: GetIssuesResponse?) {
        val service = state.service
        if (service == null || service.isAnonymous()) {
            showAuthorizationDialog(response)
        } else {
            val isCancelled = ValueHolder(false)
            if (!activity.isFinishing) {
                AlertDialog.Builder(activity).apply {
                    setTitle(activity.getString(R.string.confirmation))
                    setMessage(text)
                    setCancelable(false)
                    setPositiveButton(activity.getString(R.string.btn_confirm), ConfirmPurchaseClickListener(this@OrderHelper, isCancelled))
                    setNegativeButton(activity.getString(R.string.btn_cancel), CancelPurchaseClickListener(this@OrderHelper, isCancelled, 0))
                }.show()
            }
        }
    }

    /** Asks to confirm buying the issue at the price the get-issues answer gives. */
    fun showBuyConfirm(response: GetIssuesResponse?) {
        // Prefers the formatted price and falls back to the raw "price" text as it is, without
        // reformatting.
        val price = response?.data?.get("price-formatted") ?: response?.data?.get("price")
        showConfirmPurchase(activity.getString(R.string.dlg_confirm_issue_purchase, price), response)
    }

    fun openIssueDetails(response: GetIssuesResponse?, notAllowBuying: Boolean) {
        // Before navigating, listens for PendingIssue events on the bus so that a result posted
        // later reaches ResultConsumer on the main thread. Each call adds another listener until
        // reset clears them.
        disposables.add(EventBus.instance.listen(PendingIssue::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(ResultConsumer(this, 0)))

        Bundle().let {
            it.putParcelable("get_issues_result", response)
            it.putBoolean("is_long", isLong)
            it.putParcelable("newspaper_info", newspaperInfo)
            it.putBoolean("process_after_sign_in", processAfterSignIn)
            it.putBoolean("show_single_issue_as_latest", showSingleIssueAsLatest)
            it.putBoolean("not_allow_buying_single_issue", notAllowBuying)
            // The flag is true only when the user is not subscribed, not offline and not promoted,
            // and the app does not require a subscription.
            it.putBoolean("PaymentViewModelPremiumConfirmationKey", !isSubscribed && !isOffline && !isPromoted && !appConfig.subscription.required)
            navigator.openIssueDetails(ActivityUtils.getRouterFragment(activity), it)
        }
    }

    /**
     * The same as openIssueDetails with single-issue buying allowed.
     */
    fun openIssue(response: GetIssuesResponse?) {
        openIssueDetails(response, false)
    }

    /**
     * Bus event type that openIssueDetails listens for; it carries a service and an issue id.
     */
    class PendingIssue(@JvmField var service: Service?, @JvmField var issueId: String?) {
    }

    companion object {
        /** Same as [selectService]: picks the order's service for the publication. */
        @JvmStatic
        fun applyPublication(publication: Publication, originalService: Service?, services: MutableList<Service>, state: OrderState) =
            selectService(publication, originalService, services, state)

        /** Same as [selectService]: picks the order's service for the publication. */
        @JvmStatic
        fun resolveIssue(publication: Publication, originalService: Service?, services: MutableList<Service>, state: OrderState) =
            selectService(publication, originalService, services, state)

        /**
         * Fills state.service and state.issueDetails from the cached services that the
         * "newspapers" table links to the publication's cid. Every connected, enabled service with
         * a subscription state is appended to services. originalService wins if it qualifies.
         * Otherwise the order is: the stored preferred id; then the first non-multi-product
         * service with enough trial days; then the last multi-product service if a hotspot session
         * is active or its trial suffices; then the last other candidate; then the first collected
         * service. With no linked services, state is left as it was.
         */
        @JvmStatic
        fun selectService(publication: Publication, originalService: Service?, services: MutableList<Service>, state: OrderState) {
            val catalogId: String? = publication.catalogId
            val catalogRepository = AppContainer.current().catalogRepository()
            val serviceCache = catalogRepository.serviceCache
            val list = LinkedList<Service>()
            val cursor = SqlQueries.query(AppContainer.current().dbHelper.readable(),
                    "newspapers", null, "cid=?",
                    arrayOf<String>(catalogId.toString()), null)
            if (cursor != null) {
                try {
                    val cidColumn = cursor.getColumnIndex("service_id")
                    while (cursor.moveToNext()) {
                        // Rows whose service id is not in the cache are skipped.
                        val service_id = cursor.getLong(cidColumn)
                        val found = serviceCache.find(service_id)
                        if (found != null) {
                            list.add(found)
                        }
                    }
                } finally {
                    cursor.close()
                }
            }
            if (!list.isEmpty()) {
                for (current in list) {
                    // Compares by identity, so originalService must be the same cached instance
                    // and not an equal copy. When it matches, services holds only it and the
                    // fallback scan is skipped.
                    if (current === originalService && AppContainer.current().serviceManager().isConnected(current) && current.enabled) {
                        // Prefers the product cache state and falls back to
                        // ExternalIssueResolver.resolve when the cache has none.
                        val subscriptionState = if (current.subscriptionState != null) current.subscriptionState else ExternalIssueResolver.resolve(current)
                        if (subscriptionState != null) {
                            services.add(current)
                            state.service = current
                            state.issueDetails = subscriptionState
                            break
                        }
                    }
                }
                if (state.service == null) {
                    // The key is "Order-PreferService-" plus the issue key. The default -1 and any
                    // non-positive id never match.
                    val preferServiceId = AppContainer.current().appState().preferences.getLong("Order-PreferService-" + state.issueKey, -1L)
                    var multiProduct: Service? = null
                    var trialProduct: Service? = null
                    for (current in list) {
                        if (AppContainer.current().serviceManager().isConnected(current) && current.enabled) {
                            val subscriptionState = if (current.subscriptionState != null) current.subscriptionState else ExternalIssueResolver.resolve(current)
                            if (subscriptionState != null) {
                                services.add(current)
                                // The preferred id has no null check, so it replaces a trial
                                // service picked earlier in the loop.
                                if (preferServiceId > 0 && preferServiceId == current.id) {
                                    state.service = current
                                    state.issueDetails = subscriptionState
                                } else if (current.isMultiProduct) {
                                    multiProduct = current
                                } else if (subscriptionState.trialDays >= AppContainer.current().appConfiguration().trial.minDays && state.service == null) {
                                    state.service = current
                                    state.issueDetails = subscriptionState
                                } else {
                                    trialProduct = current
                                }
                            }
                        }
                    }
                    if (state.service == null) {
                        // The hotspot session check lets a multi-product service win even when its
                        // trial is shorter than the minimum.
                        if (multiProduct != null && (AppContainer.current().hotspotManager().session.isActive() || multiProduct.subscriptionState!!.trialDays >= AppContainer.current().appConfiguration().trial.minDays)) {
                            state.service = multiProduct
                            state.issueDetails = multiProduct.subscriptionState
                        } else if (trialProduct != null) {
                            state.service = trialProduct
                            state.issueDetails = trialProduct.subscriptionState
                        } else {
                            if (services.size > 0) {
                                state.service = services[0]
                                state.issueDetails = services[0].subscriptionState
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The latest subscription state the product cache holds for the service; null until loaded. */
private val Service.subscriptionState: SubscriptionState?
    get() = AppContainer.current().productCache.getProductValue(this)?.data
