/*
 * Registers this device or a signed-in user with the news service's server and keeps the resulting
 * Service in memory, in the local services table and in the shared auth state. registerDevice,
 * registerByKey and authenticate differ only in the request they build. Each of them hands that
 * request to createService, which sends it, parses the reply into a Service, saves it, restores a
 * saved token and loads the profile before announcing the new service. deauthorize drops a service
 * after unregistering it on the server. authorize and connect run deauthorize and then
 * registerDevice, so a fresh registration replaces the old one.
 */
package app.account3

import android.content.ContentValues
import android.text.TextUtils
import app.account4.AccountRequests
import app.account4.ExternalIssueResolver
import app.account4.ServerRequest
import app.account4.ServiceUrls
import app.analytics.Function1Consumer3
import app.auth.AuthState
import app.auth.TokenCallback
import app.auth.ValueCallback
import app.bus.EventBus
import app.di4.AppContainer
import app.events.ServiceChanged
import app.extensions.ThrowableLogger
import app.factory2.AppSettings
import app.factory2.GeneralInfo
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.net.HttpURLConnection
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber
import io.reactivex.internal.observers.BlockingMultiObserver
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromSingle
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import io.reactivex.internal.functions.Functions

/**
 * Wraps the settings, the device identity (account), the in-memory service registry and the auth
 * state shared with the rest of the app; it keeps no service state of its own.
 */
class ServiceAuthManager(private val prefs: AppSettings,
                         @JvmField val account: GeneralInfo,
                         @JvmField val serviceRegistry: ServiceManager,
                         private val authState: AuthState) {

    /**
     * Monitor for registerDevice, registerByKey and authenticate, so only one of them builds and
     * sends a registration at a time. deauthorize and createService do not take it themselves.
     */
    @JvmField
    val lock = Any()

    /**
     * Each read calls registerDevice and may go to the network. It returns the cached service only
     * when that service is already activated, and it can throw ResponseException.
     */
    val defaultService: Service?
        @Throws(ResponseException::class)
        get() = registerDevice(null, account.defaultServiceName)

    /** The device's session: the app's default service, the device registered for it first when it is not yet. */
    val session: Service?
        get() = defaultService

    /**
     * Returns the registry's service for serviceName when it is already activated. Otherwise it
     * sends a device registration built from the device credentials in account.
     */
    @Throws(ResponseException::class)
    fun registerDevice(email: String?, serviceName: String): Service? {
        synchronized(lock) {
            val existing = serviceRegistry.getService(serviceName)
            if (existing != null && existing.isActivated()) {
                return existing
            }

            // retried while the server answers with a partial (206) response
            var j = 0
            // The loop ends in one of three ways: createService returns, an error other than 206
            // is rethrown, or nextRegistrationAttempt moves j above 5 and InvalidResponseException
            // is thrown.
            while (j <= 5) {
                val request = ServerRequest("register-device", false)

                // The one-time activation device id is removed from preferences once it has been
                // read. Only the first attempt of this call sends it; retries read null.
                val deviceId = prefs.preferences.getString("activationDeviceId", null)
                if (!TextUtils.isEmpty(deviceId)) {
                    prefs.preferences.edit().remove("activationDeviceId").apply()
                }

                val xml = StringBuilder()
                xml.append("<service-name>")
                xml.append(TextUtils.htmlEncode(serviceName))
                xml.append("</service-name>")
                xml.append("<authentication>")
                xml.append("<user-name>").append(TextUtils.htmlEncode(account.deviceUserName)).append("</user-name>")
                xml.append("<user-password>").append(TextUtils.htmlEncode(account.devicePassword)).append("</user-password>")
                xml.append("<client-number>").append(account.getClientNumber()).append("</client-number>")
                xml.append("<device-id>").append(TextUtils.htmlEncode(account.deviceId)).append("</device-id>")

                if (!TextUtils.isEmpty(deviceId)) {
                    xml.append("<activation-device-id>").append(TextUtils.htmlEncode(deviceId)).append("</activation-device-id>")
                }
                xml.append("<advertising-id>" + account.advertisingId + "</advertising-id>")
                xml.append("<vendor-id>" + account.vendorId + "</vendor-id>")
                xml.append("</authentication>")
                // The same fixed client name is sent here and passed below as the client name
                // stored on the service.
                xml.append("<client-name>").append("My Phone").append("</client-name>")
                xml.append("<resend-issues>0</resend-issues>")

                request.extraXml = xml.toString()

                try {
                    // createService's second parameter becomes the stored client name, not the
                    // service name; the service name comes from the server's reply.
                    return createService(email, "My Phone", request, Service.AccountType.DeviceAccount)
                } catch (exc: ResponseException) {
                    Timber.e(exc)

                    // Only HTTP 206 leads to another attempt; any other response error goes
                    // straight back to the caller.
                    if (exc.code != HttpURLConnection.HTTP_PARTIAL) {
                        throw exc
                    }
                    j = account.nextRegistrationAttempt()
                }
            }
            throw InvalidResponseException()
        }
    }

    /**
     * Registers a user account from a ticket key. An existing service is reused only if it is
     * already a registered-user account, so a device-only service is replaced.
     */
    @Throws(ResponseException::class)
    fun registerByKey(email: String?, serviceName: String, ticketKey: String, clientName: String): Service? {
        synchronized(lock) {
            val existing = serviceRegistry.getService(serviceName)
            if (existing != null && existing.isRegisteredUser()) {
                return existing
            }

            var xml = "<service-name>${TextUtils.htmlEncode(serviceName)}</service-name>"
            xml += "<authentication>" +
                    "<ticket-key>${TextUtils.htmlEncode(ticketKey)}</ticket-key>" +
                    "<client-number>${account.getClientNumber()}</client-number>" +
                    "<device-username>${TextUtils.htmlEncode(account.deviceUserName)}</device-username>" +
                    "</authentication>" +
                    "<client-name>${TextUtils.htmlEncode(clientName)}</client-name>"

            val request = ServerRequest("register-by-key", false)
            // No service info is sent with this request; authenticate makes the same choice.
            request.sendServiceInfo = false
            request.extraXml = xml

            return createService(email, clientName, request, Service.AccountType.RegisteredUser)
        }
    }

    /**
     * Returns an XML fragment with no single root: the authentication element followed by
     * client-name. The user name is trimmed before encoding. deviceInfo is appended unencoded
     * inside the authentication element, and the deviceId argument fills client-name.
     */
    fun buildAuthenticationXml(userName: String, userPassword: String, deviceId: String,
                               deviceInfo: String): String {
        val builder = StringBuilder()
        builder.append("<authentication>")
        builder.append("<user-name>")
                .append(TextUtils.htmlEncode(userName.trim { it <= ' ' }))
                .append("</user-name>")
        builder.append("<user-password>").append(TextUtils.htmlEncode(userPassword))
                .append("</user-password>")
        builder.append("<client-number>").append(account.getClientNumber()).append("</client-number>")
        builder.append("<device-username>").append(TextUtils.htmlEncode(account.deviceUserName))
                .append("</device-username>")
        builder.append(deviceInfo).append("</authentication>")
        builder.append("<client-name>").append(TextUtils.htmlEncode(deviceId)).append("</client-name>")
        return builder.toString()
    }

    /**
     * Signs the user in on the server at url (null: the app's server) with the user name and
     * password for the app's default service, and returns the registered service.
     */
    @Throws(ResponseException::class)
    fun authenticate(url: String?, clientName: String, userName: String, password: String): Service? {
        synchronized(lock) {
            val request = ServerRequest("universal-register", false)
            request.sendServiceInfo = false
            // authenticate passes clientName as the deviceId argument and an empty deviceInfo, so
            // its client-name element carries clientName.
            request.extraXml = "<service-name>${TextUtils.htmlEncode(account.defaultServiceName)}</service-name>" +
                    buildAuthenticationXml(userName, password, clientName, "") +
                    "<resend-issues>0</resend-issues>"
            return createService(url, clientName, request, Service.AccountType.RegisteredUser)
        }
    }

    /**
     * Does nothing for null. For an activated service, it first saves the service's token into
     * authState.token, where createService can later restore it. It then unregisters on the
     * server.
     */
    fun deauthorize(service: Service?, sync: Boolean) {
        if (service != null) {
            try {
                if (service.isActivated()) {
                    authState.token = AuthService.retrieveToken(service)
                }
            } catch (e: AuthService.TokenRetrievalException) {
                Timber.e(e)
            }

            // Failures of the unregister call are only logged. The finally block still removes the
            // service from the registry, so it is dropped locally even when the server is
            // unreachable.
            try {
                val request = ServerRequest("unregister", false)
                request.sendRequestDefault(service, null)
            } catch (exc: Exception) {
                Timber.e(exc)
            } finally {
                Timber.tag("AuthorizationManager")
                Timber.d("deauthorize | service == " + service.toString())

                serviceRegistry.removeService(service.getServiceName(), sync)
            }
        }
    }

    /**
     * Turns one server reply into a stored, announced Service. It throws InvalidResponseException
     * when the reply lacks an activation number or service URL.
     */
    @Throws(ResponseException::class)
    fun createService(email: String?, serviceName: String, request: ServerRequest,
                      accountType: Service.AccountType): Service? {
        var activationNumber: String? = null
        var activationId: String? = null
        var applicationUrl: String? = null
        var baseUrl: String? = null
        var userName: String? = null
        var displayName: String? = null
        var name: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var logonName: String? = null
        var photoUrl: String? = null
        var accountNumber: String? = null
        var internalNumber: String? = null

        // The listeners fill the local variables while sendRequestDefault parses the reply, so
        // they must be attached before the request is sent. user-name appears both at the top
        // level and in user-profile; whichever is parsed last wins.
        val work = request.responseElement
        work.getChild("activation-number").setEndTextElementListener { activationNumber = it }
        work.getChild("activation-id").setEndTextElementListener { activationId = it }
        work.getChild("service-url").setEndTextElementListener { baseUrl = it }
        work.getChild("baseapplication-url").setEndTextElementListener { applicationUrl = it }
        work.getChild("service-name").setEndTextElementListener { name = it }
        work.getChild("display-service-name").setEndTextElementListener { displayName = it }
        work.getChild("user-name").setEndTextElementListener { userName = it }

        val profile = work.getChild("user-profile")
        profile.getChild("first-name").setEndTextElementListener { firstName = it }
        profile.getChild("last-name").setEndTextElementListener { lastName = it }
        profile.getChild("user-name").setEndTextElementListener { userName = it }
        profile.getChild("logon-name").setEndTextElementListener { logonName = it }
        profile.getChild("profile-photo-url").setEndTextElementListener { photoUrl = it }
        profile.getChild("account-number").setEndTextElementListener { accountNumber = it }
        profile.getChild("internal-ref-number").setEndTextElementListener { internalNumber = it }

        request.sendRequestDefault(null, email)

        if (activationNumber == null || baseUrl == null) {
            throw InvalidResponseException()
        }

        // A missing account number reaches parseLong as null, which throws NumberFormatException,
        // so the service gets -1.
        val id: Long = try {
            java.lang.Long.parseLong(accountNumber)
        } catch (e: NumberFormatException) {
            Timber.e(e)
            -1L
        }

        val service = Service()
        service.accountNumber = id
        // service-name and activation-id are not covered by the check above; if either is missing,
        // these non-null assertions throw NullPointerException.
        service.name = name!!
        service.displayServiceName = displayName
        service.clientName = serviceName
        service.url = baseUrl
        // When the reply has no base application URL, or an empty one, a fixed default viewer
        // address is used.
        service.applicationUrl =
            if (applicationUrl.isNullOrEmpty()) "http://www.newsstand.example/viewer/" else applicationUrl
        service.userName = userName
        service.activationNumber = activationNumber
        service.accountType = accountType
        service.activationId = activationId!!
        service.logonName = logonName
        // Joins the names and trims the result. For example, first name "Ann" with no last name
        // gives "Ann " and then "Ann"; with neither name the result is an empty string.
        service.fullName = String.format("%s %s", firstName ?: "", lastName ?: "").trim { it <= ' ' }
        service.photoUrl = photoUrl
        service.updateEmail(email)
        Service.setInternalRefNumber(service, internalNumber)

        // The main-service flag is set when the service name matches the configured main name,
        // ignoring case. If that lookup throws, the flag keeps its default value.
        try {
            service.isMainService =
                AppContainer.current().appConfig.mainServiceName.equals(name, true)
        } catch (exc: Exception) {
            Timber.e(exc)
        }

        //  save this service to the database
        service.onlineViewUrl = ServiceUrls.onlineViewUrl(service)
        val values = ContentValues()
        values.put("name", service.getServiceName())
        values.put("display_name", service.getDisplayName())
        values.put("client_name", service.clientName)
        values.put("url", service.url)
        values.put("application_url", service.applicationUrl)
        values.put("user_name", service.userName)
        values.put("activation_number", service.activationNumber)
        // Stored as 1 for a registered-user account and 0 for a device account.
        values.put("activation_type", if (service.isRegisteredUser()) 1 else 0)
        values.put("activation_id", service.activationId)
        values.put("online_view_url", service.onlineViewUrl)
        values.put("logon_name", service.logonName)
        values.put("full_name", service.fullName)
        values.put("photo_url", service.photoUrl)
        values.put("account_number", service.accountNumber)

        val userInfo = service.userInfo
        if (userInfo != null) {
            values.put("user_info", userInfo.toJson().toString())
        }

        var rowId: Long
        // The old row with the same name is deleted before the insert, so the table keeps one row
        // per service name. If either step fails, the id is set to -1 and registration continues
        // without a saved row.
        try {
            AppContainer.current().databaseHelper.getDatabase().delete(
                "services",
                "name=?",
                arrayOf(service.getServiceName())
            )
            rowId = AppContainer.current().databaseHelper.getDatabase().insert("services", null, values)
        } catch (exc: Exception) {
            Timber.e(exc)
            rowId = -1L
        }

        service.id = rowId

        // The service is marked as logged in only when an email was supplied.
        if (!TextUtils.isEmpty(email)) {
            service.setLoggedIn(true)
        }

        // authState.service is set first because the token check below reads its flags.
        authState.service = service
        val auth = authState
        val token = auth.token
        // A saved token is restored only for the main service with a registered-user account;
        // observer.blockingGet() blocks this thread until that restore finishes.
        if (token != null && auth.service.isMainService && auth.service.isRegisteredUser()) {
            // runs the token callback on the io scheduler and waits for it to finish
            val restore: Completable = ObservableFlatMapCompletableCompletable(Observable.fromIterable(auth.context), ValueCallback(TokenCallback(token, auth), 0), false).observeOn(Schedulers.io())
            val observer = BlockingMultiObserver<Any>()
            restore.subscribe(observer)
            observer.blockingGet()
        }
        account.save()

        // Putting the service under its name replaces any earlier service with that name in the
        // registry.
        serviceRegistry.services.put(service.getServiceName(), service)
        serviceRegistry.notifyServicesChanged()

        // waits up to a minute for the profile request, errors included
        val latch = CountDownLatch(1)
        val profileRequest = AccountRequests.fetchUserInfo(service)
        val completion: Completable = CompletableOnErrorComplete(CompletableFromSingle(profileRequest), Functions.alwaysTrue())
        completion.subscribe(CallbackCompletableObserver { latch.countDown() })

        try {
            latch.await(60, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Timber.e(e)
        }

        // The subscription status request is not awaited. Its result is discarded and only its
        // error goes to ThrowableLogger.
        val subscriptionStatus = ExternalIssueResolver.getSubscriptionStatusAsync(service)
        subscriptionStatus.subscribe(MaybeCallbackObserver(Functions.emptyConsumer(), Function1Consumer3({ ThrowableLogger(it as Throwable) }, 6), Functions.EMPTY_ACTION))

        serviceRegistry.changeListener.onServiceAdded(service)
        // The registry's pending action travels with this event and is then cleared, so it is
        // delivered only once.
        EventBus.instance.post(ServiceChanged(service, serviceRegistry.pendingAction))
        serviceRegistry.pendingAction = null
        return service
    }

    /**
     * Authorizes the device for [service] again, on the server now in use: the old registration
     * is dropped and the device registered anew under the service's name.
     */
    @Throws(ResponseException::class)
    fun authorize(service: Service?, sync: Boolean) {
        // A null service makes this a no-op.
        if (service == null) return
        // deauthorize removes the service from the registry first. Without that step,
        // registerDevice would find the old activated service and return it without registering.
        deauthorize(service, sync)
        registerDevice(null, service.getServiceName())
    }

    /**
     * Connects the device to [service] again: its registration is dropped and the device registered
     * anew under the service's name, on the service's own server (as SignOutService.load does).
     */
    @Throws(ResponseException::class)
    fun connect(service: Service?, sync: Boolean) {
        // A null service makes this a no-op.
        if (service == null) return
        // The removal has to happen first for the same reason as in authorize. registerDevice
        // receives the service URL as its first argument.
        deauthorize(service, sync)
        registerDevice(service.url, service.getServiceName())
    }

    /** With no service left current: registers the device for the app's default service. */
    @Throws(ResponseException::class)
    fun reset() {
        // Reading the property is what triggers the registration; the returned service is
        // discarded.
        defaultService
    }

    /** Tells the screens that the registered services changed. */
    fun sync() {
        // Only fires the registry's change notification; nothing is registered or saved.
        serviceRegistry.notifyServicesChanged()
    }
}
