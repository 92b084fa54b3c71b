/*
 * Drives device authorization from a dialog. checkAuthorization either picks a stored service or
 * starts a network request. The authorize methods do their work on the io scheduler and deliver
 * results on the main thread through observer objects, which are kept in disposable so
 * cancelRequest can drop them. The authorizing flag stops a second check from starting while one
 * runs, and notifyAuthorized clears it before telling the listener. Failures go through
 * handleDeviceAuthorizationError or handleAuthorizationFailure, which turn the throwable into a
 * message and either show a dialog or, when cancelled is set, only dispose the request. The
 * optional progressCallback is started and stopped around each request.
 */
package app.account3

import core.Injector
import android.content.DialogInterface
import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.account2.DialogButtonListener
import app.account4.ResultCodes
import app.account4.ServerRequest
import app.account4.ServiceInfoTask
import app.ads2.ComponentInjector
import app.analytics.AuthorizationHandler
import app.analytics.ServiceConsumer
import app.analytics2.MappingFunction
import app.callbacks.DialogShownHandler
import app.click.ConfirmDialogListener
import app.click.DualTaskHandler
import app.common.BaseDialog
import app.common.ConnectionErrorDialog
import app.common.InstallDialogClickListener
import app.common.NetworkUtils
import app.common.ValueHolder
import app.core.LinkClickHandler
import app.di4.AppContainer
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import app.flow.listeners.CallbackAdapter
import app.navigation.ActivityUtils
import app.onboarding.DialogActionClickListener
import app.startup.AuthorizationCallback
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.StorageInfo
import com.evsanor.pressreader.android.core.auth.AuthorizationException
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Objects
import javax.inject.Inject
import io.reactivex.functions.Action
import timber.log.Timber
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleDoOnError
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap

/**
 * inAppMode only matters when no service is found and the network is down: it chooses between
 * calling the AuthorizationCallback's onOffline and showing a connection retry dialog.
 */
open class DeviceAuthorizer(context: Context, val inAppMode: Boolean) : BaseDialog(context) {

    @Inject lateinit var  repository: ServiceAuthManager

    @Inject lateinit var  serviceManager: ServiceManager

    @Inject lateinit var  preferences: GeneralInfo
    
    @Inject lateinit var  deviceInfo: AppSettings
    
    @Inject lateinit var  tracker: ActivityUtils

    /**
     * Selects the path in authorize and checkAuthorization: null or empty means the current
     * service, otherwise the service whose url matches this one.
     */
    @JvmField
    var url: String? = null

    var listener: AuthorizationListener? = null

    /**
     * Holds the observer of the latest request; each authorize variant overwrites it, so
     * cancelRequest can dispose only the most recent one.
     */
    @JvmField
    var disposable: ConsumerSingleObserver<*>? = null

    var progressCallback: ProgressCallback? = null

    /**
     * Set when checkAuthorization starts work and cleared by notifyAuthorized or
     * handleDeviceAuthorizationError; while it is true, checkAuthorization returns at once.
     */
    @JvmField
    var authorizing: Boolean = false

    @JvmField
    var service: Service? = null

    @JvmField
    val handler = AuthorizationHandler(this)

    /**
     * When true, both error handlers only dispose the request instead of showing a dialog, and
     * completeAuthorization skips the internal memory question.
     */
    @JvmField
    var cancelled: Boolean = false

    interface ProgressCallback {

        fun start()

        fun stop()

    }
    
    interface AuthorizationMarker

    fun interface AuthorizationListener {

        fun onAuthorized(success: Boolean, service: Service?)

    }

    init {
        // requireNonNull throws if AppContainer has no instance, before injection is attempted.
        Objects.requireNonNull(AppContainer.getInstance())
        Injector.component.injectIssueView(this)
        ComponentInjector.instance.register(this)
    }

    companion object {

        @JvmStatic
        fun handleDeviceAuthorizationError(authorizer: DeviceAuthorizer, error: Throwable) {
            authorizer.authorizing = false
            authorizer.stopProgress()
            val logger = Timber.Forest
            logger.tag("DeviceAuthorization")
            logger.e(error)
            val isConnectionException = error is IOException
            val errorMessage: String = if (isConnectionException) {
                authorizer.context.getString(R.string.error_connection)
            } else if (error is ResponseException) {
                val message = error.message
                val text = if (TextUtils.isEmpty(message)) authorizer.context.getString(R.string.error_device_authorization) else message
                error.code.toString() + ": " + text
            } else if (error is Exception) {
                authorizer.context.getString(R.string.error_device_authorization)
            } else {
                ""
            }
            // Cancelled requests are only disposed. Connection errors show a dialog without
            // sign-in, other Exceptions offer sign-in, and a throwable that is not an Exception
            // shows nothing.
            if (authorizer.cancelled) {
                AuthorizationException(errorMessage, error)
                authorizer.cancelRequest()
            } else if (isConnectionException) {
                authorizer.showAuthorizationError(false, errorMessage)
            } else if (error is Exception) {
                authorizer.showAuthorizationError(true, errorMessage)
            }
        }
    }

    /**
     * With a url set, the service info for that url is fetched first; otherwise the device is
     * registered directly. Work runs on the Schedulers.io() scheduler and results arrive on AndroidSchedulers.mainThread().
     */
    fun authorize() {
        startProgress()
        val disposable: ConsumerSingleObserver<*>
        if (!TextUtils.isEmpty(url)) {
            val single = SingleMap(SingleFromCallable(ServiceInfoTask(url!!)).subscribeOn(Schedulers.io()), MappingFunction(this, 6))
                    .observeOn(AndroidSchedulers.mainThread())
            // Each path has its own success and error consumers; the url path maps the fetched
            // result before it is delivered.
            val observer = ConsumerSingleObserver(TaskConsumer(this, 0), ViewUpdateConsumer(this, 0))
            single.subscribe(observer)
            disposable = observer
        } else {
            val single = SingleFromCallable(SessionCallable(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            val observer = ConsumerSingleObserver(DualTaskHandler(this, 0), DownloadStateConsumer(this, 0))
            single.subscribe(observer)
            disposable = observer
        }
        // Keeps whichever observer was started so cancelRequest can dispose it.
        this.disposable = disposable
    }

    open fun authorizeWithCredentials(code: String?, deviceId: String?, username: String?) {
        startProgress()
        val single = SingleFromCallable(ServiceMapCallable(this, code, deviceId, username)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The same code, device id and user name go to both the success and the error consumer, so
        // either can reuse them.
        val observer = ConsumerSingleObserver(ServiceMapConsumer(this, code, deviceId, username), AuthErrorConsumer(this, code, deviceId, username))
        single.subscribe(observer)
        this.disposable = observer
    }

    fun authorizeService(code: String?, deviceId: String?, username: String?, url: String?) {
        startProgress()
        val service = serviceManager.getService(url)
        // The error consumer wrapped by SingleDoOnError sits before observeOn, so it runs on the
        // io thread before the error reaches DeviceLimitConsumer on the main thread.
        val single = SingleDoOnError(SingleFromCallable(RegisterXmlCallable(this, service, url, code, deviceId, username)), ErrorHandlerConsumer(this, url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val observer = ConsumerSingleObserver(app.click.ServiceEventConsumer(this, 1), DeviceLimitConsumer(this, code, deviceId, username, url))
        single.subscribe(observer)
        this.disposable = observer
    }

    fun authorizeCurrentService(code: String?, deviceId: String?) {
        startProgress()
        val single = buildAuthorizationRequest(code, deviceId)
        // Shared consumer instances are enough here, because buildAuthorizationRequest already
        // attaches the success and error side effects to the Single.
        val observer = ConsumerSingleObserver(ObjectConsumer.serviceConsumer, ErrorLogConsumer.LOG_ERRORS)
        single.subscribe(observer)
        this.disposable = observer
    }

    fun buildAuthorizationRequest(code: String?, deviceId: String?): Single<Service> {
        val service = serviceManager.getCurrentService()
        // The first doOnError sits before observeOn and runs on the io thread; doOnSuccess and the
        // second doOnError run on the main thread. Nothing runs until the Single is subscribed.
        return Single.fromCallable(RegisterCallable(this, service, code, deviceId))
                .doOnError(CallbackConsumer(this, service, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(ServiceConsumer(this, 5))
                .doOnError(RetryConsumer(this, code, deviceId))
    }

    fun notifyAuthorized(success: Boolean, service: Service?) {
        // Cleared before the listener is called, so the listener can start a new
        // checkAuthorization.
        authorizing = false
        listener?.onAuthorized(success, service)
    }

    open fun cancelRequest() {
        val disposable = this.disposable
        // Does nothing when no request is stored; the field is nulled after disposing, so a second
        // call is a no-op.
        if (disposable != null) {
            DisposableHelper.dispose(disposable)
            this.disposable = null
        }
    }

    fun checkAuthorization() {
        if (authorizing) {
            return
        }
        val url = this.url
        // An empty url means the current service; otherwise the first registered service whose url
        // equals it is taken, or null when none match.
        val service: Service? = if (TextUtils.isEmpty(url)) {
            serviceManager.getCurrentService()
        } else {
            // look up the registered service with this url
            serviceManager.services.values.firstOrNull { url == it.url }
        }
        // With no known service, an offline device goes to the in-app callback or a retry dialog,
        // and an online one starts authorize. A found service skips the network and completes at
        // once with success false.
        if (service == null) {
            if (!NetworkUtils.isConnected()) {
                if (inAppMode) {
                    // In in-app mode authorizing stays false, so a later checkAuthorization can
                    // run again; a non-null callback must be an AuthorizationCallback or the cast
                    // throws.
                    val callback = this.callback
                    if (callback != null) {
                        (callback as AuthorizationCallback).onOffline()
                    }
                } else {
                    authorizing = true
                    val dialog = ConnectionErrorDialog(context)
                    dialog.failureListener = LinkClickHandler(this)
                    dialog.connectedListener = CallbackAdapter(this)
                    // The as? cast leaves the dialog callback null when callback is not a
                    // DialogShownHandler.
                    dialog.callback = callback as? DialogShownHandler
                    dialog.showRetryDialog()
                }
            } else {
                authorizing = true
                authorize()
            }
        } else {
            this.service = service
            authorizing = true
            completeAuthorization(false)
        }
    }

    fun registerDeviceIfNeeded(name: String?, number: String?) {
        // Registers only when no service exists yet. number falls back to defaultServiceName, and
        // a failure is logged rather than rethrown.
        if (serviceManager.getServices().isEmpty()) {
            try {
                repository.registerDevice(name, number ?: preferences.defaultServiceName)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun stopProgress() {
        progressCallback?.stop()
    }

    fun startProgress() {
        progressCallback?.start()
    }

    fun completeAuthorization(success: Boolean) {
        stopProgress()
        // without external storage, ask before using internal memory
        if (!cancelled && !StorageInfo.hasExternalStorage && !deviceInfo.isInternalMemoryConfirmed()) {
            // Available bytes divided by 1048576 give whole megabytes, rounded down: 5,000,000
            // bytes gives "4".
            val freeSpace = (StorageInfo.getAvailableSpace(false, StorageInfo.getStoragePath(context)) / 1048576L).toString()
            val message = context.getString(R.string.dlg_confirm_use_internal_memory, freeSpace)
            // One holder is passed to both button listeners, together with success, so either
            // choice can carry the result on.
            val confirmed = ValueHolder(false)
            val dialog = AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            // Not cancelable, so the user has to pick yes or no.
            dialog.setCancelable(false)
            dialog.setMessage(message)
            dialog.setPositiveButton(R.string.btn_yes, ReloadTrueClickListener(this, confirmed, success))
            dialog.setNegativeButton(R.string.btn_no, ReloadFalseClickListener(this, confirmed, success))
            dialog.show()
        } else {
            notifyAuthorized(success, service)
        }
    }

    fun handleAuthorizationFailure(error: Throwable, retryAction: Action) {
        val logger = Timber.Forest
        logger.tag("Authorization")
        logger.e(error)
        stopProgress()
        val errorMessage: String
        val isConnectionException = error is IOException
        // Codes 200 and 201 have fixed texts. Any other response code shows the server message
        // only when that message is non-empty and the code is nonzero and not in
        // genericMessageCodes; code 0, a listed code or an empty message falls back to the generic
        // user text.
        errorMessage = when {
            isConnectionException -> // connection problem
                context.getString(R.string.error_connection)
            error is ResponseException ->
                if (error.code == 200) {
                    context.getString(R.string.error_response_200)
                } else if (error.code == 201) {
                    context.getString(R.string.error_response_201)
                } else {
                    var errorStr = error.message
                    if (!TextUtils.isEmpty(errorStr)) {
                        val code = error.code
                        if (code != 0 && !ResultCodes.genericMessageCodes.contains(code)) {
                            errorStr!!
                        } else context.getString(R.string.error_user_authorization)
                    } else {
                        context.getString(R.string.error_user_authorization)
                    }
                }
            else ->
                context.getString(R.string.error_user_authorization)
        }
        // cancelled takes priority over every dialog. Connection errors then offer retryAction,
        // and response errors branch on their code.
        if (cancelled) {
            AuthorizationException(errorMessage, error)
            cancelRequest()
        } else if (isConnectionException) {
            AlertDialog.Builder(context)
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.btn_retry), InstallDialogClickListener(retryAction, 1))
                    .setNegativeButton(context.getString(R.string.btn_cancel), CancelRetryClickListener(this))
                    .show()
        } else if (error is ResponseException) {
            when (error.code) {
                200 -> showErrorDialog(errorMessage)
                // Code 201 shows a dialog only for DeviceLimitException, offering device
                // management with its extras; any other 201 ResponseException shows nothing.
                201 -> if (error is DeviceLimitException) {
                    val registerInfo = error.extras
                    createAlertBuilder(errorMessage, R.string.error_access_not_available)
                            .setPositiveButton(R.string.manage_devices, BundleClickListener(this, registerInfo))
                            .setNegativeButton(R.string.btn_cancel, DismissCallbackClickListener(this))
                            .setOnCancelListener(CancelDismissListener(this))
                            .show()
                }
                else -> AlertDialog.Builder(context)
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.btn_retry), DialogButtonListener.dismissOnly)
                        .setNegativeButton(context.getString(R.string.btn_cancel), DialogActionClickListener(this, 1))
                        .show()
            }
        } else {
            // Failures that are neither connection nor response errors show the fixed generic
            // text, not errorMessage.
            Timber.e(error)
            AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.error_user_authorization))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.btn_retry), DismissActionListener.dismissOnly)
                    .setNegativeButton(context.getString(R.string.btn_cancel), ConfirmDialogListener(this, 1))
                    .show()
        }
    }

    fun showErrorDialog(errorMessage: String?) {
        createAlertBuilder(errorMessage, R.string.error_dialog_title).show()
    }

    /**
     * Returns the builder unshown so callers can add buttons. OK is preset as the positive button,
     * and a caller's setPositiveButton replaces it, as in the 201 case.
     */
    fun createAlertBuilder(errorMessage: String?, titleResId: Int): AlertDialog.Builder {
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(titleResId)
        dialog.setMessage(errorMessage)
        dialog.setPositiveButton(context.getString(R.string.btn_ok), DismissCallbackClickListener(this))
        return dialog
    }

    fun showAuthorizationError(withSignIn: Boolean, errorMessage: String?) {
        // The same holder goes to every listener. Any exception while building or showing the
        // dialog is only logged, so a dialog that fails to show gives no other signal.
        val hasErrorResponse = ValueHolder(false)
        try {
            val dialog = AlertDialog.Builder(context)
            dialog.setTitle(R.string.error_device_authorization)
            dialog.setOnCancelListener(ConfirmCancelListener(this, hasErrorResponse))
            dialog.setOnDismissListener(dismissListener)
            dialog.setPositiveButton(context.getString(R.string.btn_retry), ConfirmLoadClickListener(this, hasErrorResponse))
            dialog.setNegativeButton(context.getString(R.string.btn_cancel), ConfirmRetryClickListener(this, hasErrorResponse))
            // withSignIn switches the neutral button between sign-in and feedback, and in the
            // sign-in case puts the sign-in text on its own line above errorMessage.
            if (withSignIn) {
                dialog.setNeutralButton(R.string.sing_in, ConfirmDismissClickListener(this, hasErrorResponse))
                dialog.setMessage(context.getString(R.string.error_device_authorization_signin)
                        + "\n" + errorMessage)
            } else {
                dialog.setNeutralButton(R.string.pref_feedback, ConfirmAndNotifyClickListener(this, hasErrorResponse))
                dialog.setMessage(errorMessage)
            }
            dialog.show()
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    fun sendUnregisterRequest(value: String?, pinValue: String?, login: String?) {
        val logger = Timber.Forest
        logger.tag("AuthorizationChecker")
        // Logs the current service and the service count before the request is built.
        logger.d(if (serviceManager.getCurrentService() != null) serviceManager.getCurrentService().toString() else "Service is null.")
        val servicesCount = "mServiceManager.getServicesCount() == " + serviceManager.getServicesCount()
        logger.tag("AuthorizationChecker")
        logger.d(servicesCount)
        val service = serviceManager.getCurrentService()
        val request = ServerRequest("unregister", false)
        request.cacheable = false
        // When login is null, the user name comes from the service's userName, or from logonName
        // when userName is null or empty.
        var userName = login
        if (userName == null) {
            val serviceUserName = service.userName
            userName = if (serviceUserName != null && serviceUserName.isNotEmpty()) service.userName else service.logonName
        }
        // value, pinValue and the user name are placed into the XML as they are, in
        // activation-number and client-number order.
        request.extraXml = String.format("<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%s</client-number></authentication>",
                service.name, userName, value, pinValue)
        request.sendRequestDefault(service, null)
    }

    /** Run by the sign-in button of the error dialog. */
    var signInListener: Runnable? = null

    /** Told when the error dialog goes away. */
    var dismissListener: DialogInterface.OnDismissListener? = null

    /** The user gave up the authorization: the pending request is dropped. */
    open fun onAuthorizationCancelled() {
        cancelRequest()
    }
}
