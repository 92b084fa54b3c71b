/*
 * Tracks the device's hotspot status by asking a server, keeps the latest and the previous result,
 * and sends changes to subscribers or, when none is listening, to a system notification.
 * Subscribing through observeStatus either replays the cached status or queues a reload on a
 * main-thread handler. The handler calls fetchStatus, which runs a fetch action on the IO
 * scheduler. fetchHotspotStatus builds an XML payload from the connected access point, nearby
 * access points matched against a Bloom filter, and a stored geo-fence id. The server's reply sets
 * the new status and the refresh interval that observeStatus later uses to decide whether a fresh
 * request is needed; every onNext here runs under synchronized(statusSubject).
 */
package app.hotspot

import android.Manifest.permission as Permission
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.sax.EndTextElementListener
import android.text.TextUtils
import android.util.Pair
import androidx.appcompat.app.AlertDialog
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.MessageDialogFactory
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation
import app.common.NetworkUtils
import app.common.ValueHolder
import app.common.WifiSignalComparator
import app.factory2.AppConfiguration
import app.factory2.AppSettings
import app.factory2.RemoteConfig
import app.altavex.DialogActionListener
import app.permission.PermissionHelper
import app.account4.ServerRequest
import app.account4.SharedEvents
import app.bloomfilter.BloomFilter
import app.hashing.Hashing
import app.mirovik.HotspotStatus
import app.util.DateFormats
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import wifi.bloom.BloomFilterLoader
import java.math.BigInteger
import java.util.ArrayList
import java.util.Collections
import io.reactivex.functions.Consumer
import dagger.Lazy
import timber.log.Timber
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.internal.observers.EmptyCompletableObserver
import io.reactivex.internal.operators.completable.CompletableFromAction
import io.reactivex.internal.operators.completable.CompletableOnErrorComplete
import io.reactivex.internal.operators.observable.ObservableDetach
import io.reactivex.internal.functions.Functions

/**
 * Built from the services it queries (active service lookup, hotspot and notification config,
 * preferences, a lazily built remote config), and starts its first load in init.
 */
class HotspotManager(
    val context: Context,
    val appService: ServiceReachability,
    val appConfig: AppConfiguration,
    val storage: AppSettings,
    val notificationHelper: MessageDialogFactory,
    val configProvider: Lazy<RemoteConfig>
) {
    /**
     * Holds per-hotspot notification times, the last notified id and the current geo-fence fields
     * read in fetchHotspotStatus.
     */
    val prefs = storage.getPreferences("Hotspot")

    @Volatile
    var currentStatus = HotspotStatus()

    /** The hotspot session the device is in now: the current status. */
    val session: HotspotStatus
        get() = currentStatus

    /** The hotspot status of the device now: the current status. */
    val status: HotspotStatus
        get() = currentStatus

    /** The mirovik (hotspot) the device is in now: the current status. */
    val mirovik: HotspotStatus
        get() = currentStatus

    /** The account's hotspot access: the current status. */
    val currentAccount: HotspotStatus
        get() = currentStatus

    /**
     * Holds the status that currentStatus had before its last change; observeStatus compares the
     * two to set the Boolean it emits.
     */
    @Volatile
    var previousStatus = HotspotStatus()

    /**
     * Milliseconds during which a new subscriber on the same Wi-Fi network gets the cached status
     * instead of a reload; it stays 0 until the server sends call-interval.
     */
    @Volatile
    @JvmField var minRefreshInterval = 0

    /**
     * Wall-clock time of the last fetchHotspotStatus call, taken before the request is sent.
     */
    @Volatile
    var lastRequestTime = 0L

    @Volatile
    @JvmField var locationFenceEnabled = false

    var pendingAction: Runnable? = null
    /**
     * SSID seen at the last request, compared with the current SSID in observeStatus.
     */
    var lastNetworkId: String? = null
    /**
     * Restored from preferences, so the NOTIFICATION_SHOW_ON_SWITCH rule in shouldShowNotification
     * also holds across restarts.
     */
    var lastNotifiedId: String? = prefs.getString(KEY_NOTIFICATION_LAST, null)

    /**
     * When null, the nearby-access-point part of the request is skipped.
     */
    var bloomFilter: BloomFilterLoader? = null

    /**
     * Emits (status, changed) only on a change in fetchHotspotStatus or on replay in
     * observeStatus; whether it has observers also decides whether reloads run and whether a
     * notification is shown.
     */
    val statusSubject = PublishSubject.create<Pair<HotspotStatus, Boolean>>()
    /**
     * Receives the result of every successful fetch made with notify = true, changed or not.
     */
    val notifySubject = PublishSubject.create<Pair<HotspotStatus, Boolean>>()

    /**
     * Holds service-loaded subscriptions and in-flight fetch observers, so dispose can cancel
     * them.
     */
    val disposables = CompositeDisposable()

    /**
     * Runs on the main looper; callers remove any queued MSG_RELOAD before sending, so bursts of
     * reload requests collapse into one fetch.
     */
    @JvmField val reloadHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_RELOAD) {
                val logger = Timber.Forest
                logger.tag("MIROVIK")
                logger.d("RELOAD hasObservers: ${statusSubject.hasObservers()}")
                // A reload with no subscribers is dropped, so fetches started this way only run
                // while someone observes status.
                if (statusSubject.hasObservers()) {
                    fetchStatus()
                }
            }
            super.handleMessage(msg)
        }
    }

    init {
        prefs.getString(KEY_WELCOME_LAST, null)

        // With the feature disabled, nothing is loaded or subscribed.
        if (!isFeatureDisabled()) {
            if (locationFenceEnabled) {
                bloomFilter = BloomFilterLoader()
            }
            // Unless remote config sets this flag to false, the stored KEY_WELCOME_LAST entry is
            // removed on each construction.
            if (configProvider.get().getBoolean(VALUE_SHOW_ON_START, true)) {
                prefs.edit().remove(KEY_WELCOME_LAST).apply()
            }

            // Queues an immediate reload; it only fetches if an observer has subscribed by the
            // time the main looper handles it.
            reloadHandler.removeMessages(MSG_RELOAD)
            reloadHandler.sendEmptyMessage(MSG_RELOAD)

            if (locationFenceEnabled) {
                isLocationOptedOut()
            }

            disposables.add(appService.observeServiceLoaded(LoadedListener(this)))
            NetworkUtils.observeConnectivity(CommentsResultListener(this, 0))
        }
    }

    // <editor-fold desc="Disposable">

    /**
     * Освобождает ресурсы.
     */
    fun dispose() {
        try {
            // Clearing happens only while nobody observes status, under the same lock
            // observeStatus uses, so the service and fetch subscriptions are kept while any
            // observer remains.
            synchronized(statusSubject) {
                if (!statusSubject.hasObservers()) {
                    disposables.clear()
                }
            }
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }
    // </editor-fold>

    // <editor-fold desc="Configuration">

    fun isFeatureDisabled(): Boolean {
        return appConfig.hotSpotSettings.disabled
    }

    // </editor-fold desc="Configuration">

    // <editor-fold desc="Statuses">

    class EndTextElementListener2(val manager: HotspotManager) : EndTextElementListener {
        /**
         * call-interval arrives in seconds and is stored in milliseconds: "45" gives 45000, a
         * non-numeric body gives 0, and a null body leaves the interval unchanged.
         */
        override fun end(body: String?) {
            if (body != null) {
                val intValue = body.toIntOrNull()
                manager.minRefreshInterval = intValue?.times(1000) ?: 0
            }
        }
    }

    fun fetchStatus() {
        // Without an active service there is no request target, so nothing is started.
        if (isFeatureDisabled() || appService.getActiveService() == null) {
            return
        }
        // The observer is tracked in disposables so dispose can cancel the fetch, and it is
        // removed in doFinally once the fetch completes or is disposed.
        val observer = EmptyCompletableObserver()
        disposables.add(observer)
        // The always-true predicate turns every error from the fetch action into completion, so a
        // failed fetch ends silently on the IO scheduler.
        CompletableOnErrorComplete(CompletableFromAction(HotspotStatusFetchAction(this)).subscribeOn(Schedulers.io()), Functions.alwaysTrue())
            .doFinally { disposables.delete(observer) }.subscribe(observer)
    }

    fun fetchHotspotStatus(notify: Boolean) {
        // Starts as the current status; it is handed to the account-status listener and compared
        // with currentStatus after the request to detect a change.
        val statusHolder = ValueHolder(currentStatus)
        val service = appService.getActiveService()
        // Recorded before sending, so observeStatus can tell whether the network or the time since
        // this request calls for a reload.
        lastNetworkId = NetworkUtils.getWifiSsid()
        lastRequestTime = System.currentTimeMillis()
        val hotspotIdsBuilder = StringBuilder()
        val wifiManager = NetworkUtils.appContext!!.applicationContext.getSystemService("wifi") as WifiManager?
        val address = try {
            // A null WifiManager throws here and lands in the catch, so the BSSID falls back to an
            // empty string, the same as when connection info is missing.
            val wifiInfo = wifiManager!!.connectionInfo
            if (wifiInfo != null) wifiInfo.bssid else ""
        } catch (error: Throwable) {
            Timber.e(error)
            ""
        }
        hotspotIdsBuilder.append("<CurrentMACAddress>")
        hotspotIdsBuilder.append(NetworkUtils.macToBigInteger(address))
        hotspotIdsBuilder.append("</CurrentMACAddress>")
        if (bloomFilter != null) {
            val identifiers = StringBuilder()
            val loader = bloomFilter!!
            val fences: MutableList<BigInteger> = ArrayList(10)
            // Scan results are read only when both fine and coarse location are granted; a failure
            // or an empty scan gives an empty list and so no fence candidates.
            val result: List<ScanResult> = try {
                val context = NetworkUtils.appContext
                if (context == null || !PermissionHelper.hasPermission(
                        context, Permission.ACCESS_FINE_LOCATION
                    ) || !PermissionHelper.hasPermission(
                        context, Permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    ArrayList()
                } else {
                    val wm = NetworkUtils.appContext!!.applicationContext.getSystemService("wifi") as WifiManager?
                    if (wm != null) {
                        val list = wm.scanResults
                        if (list != null && !list.isEmpty()) {
                            // Sorted in place with WifiSignalComparator, which sets the order of
                            // the comma-separated list sent below.
                            Collections.sort(
                                list, WifiSignalComparator.INSTANCE
                            )
                            list
                        } else ArrayList()
                    } else ArrayList()
                }
            } catch (error: Throwable) {
                Timber.e(error)
                ArrayList()
            }
            for (scanResult in result) {
                val identifier = NetworkUtils.macToBigInteger(scanResult.BSSID)
                val filter = loader.bloomFilter
                // Проверка вхождения адреса в фильтр Блума (двойное хеширование)
                var matches = false
                // Double hashing: probe i checks bit (hash1 + i*hash2) mod size, with hash2 seeded
                // by hash1, and every probe must hit for a match, so a match can be a false
                // positive. Example with hash1 = 5, hash2 = 7, hashCount = 3 and a large size:
                // bits 5, 12 and 19.
                if (filter != null && identifier != null) {
                    val bytes = identifier.toString().toByteArray()
                    val hash1 = BloomFilter.toUnsignedLong(Hashing.hash32(bytes, bytes.size, -1756908916))
                    val hash2 = BloomFilter.toUnsignedLong(Hashing.hash32(bytes, bytes.size, hash1.toInt()))
                    var hits = 0
                    var index = 0
                    while (index < filter.hashCount) {
                        val bit = BloomFilter.toUnsignedLong((index * hash2 + hash1).toInt()) % filter.size
                        // bit shr 3 picks the byte and bit % 8 the bit inside it, so bit 12 is
                        // byte 1, bit 4.
                        if ((filter.bits[(bit shr 3).toInt()].toInt() and (1 shl (bit % 8L).toInt()).toByte().toInt()) != 0) {
                            hits++
                        }
                        index++
                    }
                    matches = hits == filter.hashCount
                }
                if (matches) {
                    fences.add(identifier!!)
                }
            }
            // Matches are joined with commas; with no match, the HotSpotMACAddresses element is
            // left out entirely.
            val iterator = fences.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (identifiers.length != 0) {
                    identifiers.append(",")
                }
                identifiers.append(next)
            }
            if (identifiers.length != 0) {
                hotspotIdsBuilder.append("<HotSpotMACAddresses>")
                hotspotIdsBuilder.append(identifiers.toString())
                hotspotIdsBuilder.append("</HotSpotMACAddresses>")
            }
        }
        // A stored current geo-fence id adds a geo-fence-id element; lat, lng and radius are read
        // into the location, but only its id is sent.
        val currentFenceId = prefs.getString(prefCurrentId, null)
        val fenceLocation = if (currentFenceId != null) {
            val lat = prefs.getFloat(prefCurrentLat, 0f)
            val lng = prefs.getFloat(prefCurrentLng, 0f)
            val radius = prefs.getLong(prefCurrentRadius, 0)
            HotspotLocation(currentFenceId, lat, lng, radius)
        } else null
        fenceLocation?.let { location ->
            hotspotIdsBuilder.append("<geo-fence-id>")
            hotspotIdsBuilder.append(location.id)
            hotspotIdsBuilder.append("</geo-fence-id>")
        }
        ServerRequest("get-hotspot-status", false).let { rq ->
            rq.extraXml = hotspotIdsBuilder.toString()
            // Response handlers are attached before sending: account-status goes to a listener
            // holding statusHolder, call-interval sets minRefreshInterval, and each
            // mirovik-locations/location element goes to a listener holding timeoutLocations.
            rq.responseElement.getChild("account-status").setStartElementListener(
                MirovikStartListener(this, statusHolder)
            )
            rq.responseElement.getChild("call-interval")
                .setEndTextElementListener(EndTextElementListener2(manager = this))
            val timeoutLocations = ArrayList<String>()
            rq.responseElement.getChild("account-status").getChild("mirovik-locations")
                .getChild("location").setStartElementListener(
                    HotspotLocationListener(timeoutLocations)
                )
            try {
                // Any exception from here on skips all emissions and notifications below and is
                // only logged.
                rq.sendRequestDefault(service, null)
                val statusChanged = (currentStatus != statusHolder.value)
                if (locationFenceEnabled) {
                    isLocationOptedOut()
                }
                // notifySubject gets the result whether or not it changed.
                if (notify) {
                    synchronized(statusSubject) {
                        notifySubject.onNext(Pair(statusHolder.value, statusChanged))
                    }
                }
                if (statusChanged) {
                    app.account4.SharedEvents.publishEvents()
                    // previousStatus is shifted before currentStatus is replaced, so observeStatus
                    // compares against the status this change replaced.
                    previousStatus = currentStatus
                    currentStatus = statusHolder.value
                    synchronized(statusSubject) {
                        statusSubject.onNext(Pair(statusHolder.value, statusChanged))
                    }
                    // While anyone observes, the notification is cancelled; with no observers, an
                    // active status may raise a notification and an inactive one clears it.
                    if (!statusSubject.hasObservers()) {
                        if (currentStatus.isActive()) {
                            if (shouldShowNotification(currentStatus.id)) {
                                notificationHelper.showNotification(
                                    context,
                                    context.getString(R.string.app_label), if (TextUtils.isEmpty(
                                            currentStatus.title
                                        )
                                    ) currentStatus.name else currentStatus.title
                                )
                                // Stores the show time under HS.NOTIF.<id> and the id as the last
                                // one notified; shouldShowNotification reads both to throttle
                                // repeats.
                                currentStatus.id.also {
                                    prefs.edit().putLong("$KEY_NOTIFICATION.$it",
                                        System.currentTimeMillis())
                                        .putString(KEY_NOTIFICATION_LAST, it).apply()
                                    lastNotifiedId = it
                                }
                            }
                        } else {
                            notificationHelper.cancelNotification(context)
                        }
                    } else {
                        notificationHelper.cancelNotification(context)
                    }
                }
            } catch (error: Exception) {
                Timber.e(error)
            }
        }
    }

    fun isLocationOptedOut(): Boolean {
        // Reads the opt-out flag from the app-wide preferences, not the Hotspot store; the default
        // is false.
        return storage.preferences.getBoolean(KEY_LOCATION_FENCE_OPTOUT, false)
    }

    // </editor-fold desc="Statuses">

    // <editor-fold desc="Event">

    fun scheduleReload() {
        // Only reschedules while observed; a queued reload is replaced, which pushes the fetch to
        // 250 ms after the latest call.
        if (statusSubject.hasObservers()) {
            reloadHandler.removeMessages(MSG_RELOAD)
            reloadHandler.sendEmptyMessageDelayed(MSG_RELOAD, DELAY_RELOAD.toLong())
        }
    }

    fun observeStatus(observer: HotspotObserver): Disposable {
        return try {
            synchronized(statusSubject) {
                // Checked before subscribing, so only an observer that arrives while none are
                // present adds the service-loaded subscription.
                val hadObservers = statusSubject.hasObservers()
                ObservableDetach(statusSubject.observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(observer).apply {
                        // Compares only the status fields, unlike the full equality check in
                        // fetchHotspotStatus.
                        val statusChanged = (currentStatus.status != previousStatus.status)
                        if (isFeatureDisabled()) {
                            statusSubject.onNext(Pair(currentStatus, statusChanged))
                        } else {
                            if (!hadObservers) {
                                disposables.add(appService.observeServiceLoaded(LoadedListener(this@HotspotManager)))
                            }
                            val networkId = lastNetworkId
                            val currentNetworkId = NetworkUtils.getWifiSsid()
                            // Same network means both SSIDs empty, or both equal and non-empty.
                            // Example: with minRefreshInterval 60000 and a request 30 s ago on the
                            // same SSID, the cached status is replayed; on another SSID or 61 s
                            // later, a reload is queued instead.
                            val sameNetwork = (TextUtils.isEmpty(networkId) && TextUtils.isEmpty(currentNetworkId)) ||
                                    (!TextUtils.isEmpty(networkId) && networkId == currentNetworkId)
                            if (sameNetwork && System.currentTimeMillis() - lastRequestTime <= minRefreshInterval) {
                                // The replay goes through the subject, so every current observer
                                // receives it, not only the new one.
                                statusSubject.onNext(Pair(currentStatus, statusChanged))
                                notificationHelper.cancelNotification(context)
                            } else {
                                reloadHandler.removeMessages(MSG_RELOAD)
                                reloadHandler.sendEmptyMessageDelayed(MSG_RELOAD,
                                    DELAY_RELOAD.toLong())
                            }
                        }
                    }
            }
        } catch (e: IllegalStateException) {
            // If subscribing throws IllegalStateException, the caller gets EmptyDisposable and
            // receives nothing.
            Timber.e(e)
            EmptyDisposable.INSTANCE
        }
    }

    // </editor-fold desc="Event">

    // <editor-fold desc="Location">

    fun requestLocationPermission(activity: Activity, action: Runnable?): Boolean {
        // A null action keeps any action already pending.
        action?.let {
            pendingAction = it
        }
        // Returns true when a rationale dialog or a system request was started, and false when
        // fine location is already granted or no request was made; then the action stays stored
        // and is not run here.
        if (!(PermissionHelper.hasPermission(activity,
                Permission.ACCESS_FINE_LOCATION))
        ) {
            if (PermissionHelper.shouldShowRationale(activity, Permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.hotspot_enable_gifts)
                    setMessage(R.string.hotspot_enable_location_application)
                    setPositiveButton(R.string.btn_allow, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            // Opens this app's details page in system settings, where the user can
                            // grant the permission.
                            val intent = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${activity.packageName}")
                            ).apply {
                                addCategory(Intent.CATEGORY_DEFAULT)
                            }
                            activity.startActivity(intent)
                        }
                    })
                    setNegativeButton(R.string.btn_cancel, DialogActionListener(this@HotspotManager, 1))
                    // Cancelling the dialog runs the pending action.
                    setOnCancelListener { runPendingAction() }
                    setCancelable(true)
                    show()
                }

                return true
            } else if (PermissionHelper.requestPermission(activity,
                    Permission.ACCESS_FINE_LOCATION)
            ) {
                return true
            }
        }
        return false
    }

    fun runPendingAction() {
        if (locationFenceEnabled) {
            isLocationOptedOut()
        }
        if (pendingAction != null) {
            val action = pendingAction
            // Cleared before running, so a call made from inside the action cannot run it twice.
            pendingAction = null
            action?.run()
        }
    }

    // </editor-fold desc="Location">

    // <editor-fold desc="Notification">

    fun shouldShowNotification(hotspotId: String?): Boolean {
        var shouldShow = false
        // An empty id, or notifications disabled in config, means no notification.
        if (!TextUtils.isEmpty(hotspotId) && !appConfig.notifications.disabled) {
            // This is 0 when never shown, so the first notification for an id always passes the
            // time test.
            val lastShown = prefs.getLong("$KEY_NOTIFICATION.$hotspotId", 0)
            var interval = 3
            val values = configProvider.get().settings.getValues()
            if (values?.containsKey("HOTSPOT_NOTIFICATION_INTERVAL") == true) {
                interval = DateFormats.parseIntOrDefault(values["HOTSPOT_NOTIFICATION_INTERVAL"], 3)
            }
            // The interval is in hours: 3 gives 10,800,000 ms.
            val timeout = interval.toLong() * 60 * 60 * 1000
            val showOnSwitch = configProvider.get()
                .getBoolean("NOTIFICATION_SHOW_ON_SWITCH", false)
            // Shows when the interval has passed since the last notification for this id, or when
            // NOTIFICATION_SHOW_ON_SWITCH is on and the id differs from the last one notified.
            // Example: an id shown 2 hours ago with interval 3 is held back unless switching is on
            // and another hotspot was notified last.
            shouldShow = (System.currentTimeMillis() - lastShown > timeout
                    || showOnSwitch && hotspotId != lastNotifiedId)
            val logger = Timber.Forest
            logger.tag("MIROVIK")
            logger.d("$hotspotId shouldShowNotification $shouldShow: ${System.currentTimeMillis() - lastShown > timeout} || ${showOnSwitch && hotspotId != lastNotifiedId}")
        }
        return shouldShow
    }

    // </editor-fold desc="Notification">

    // <editor-fold desc="EVENT">

    interface HotspotObserver : Consumer<Pair<HotspotStatus, Boolean>>

    // </editor-fold desc="EVENT">

    companion object {
        /**
         * DELAY_RELOAD is in milliseconds and applies to queued MSG_RELOAD messages.
         */
        private const val MSG_RELOAD = 1
        private const val DELAY_RELOAD = 250
        /**
         * Prefix for per-hotspot notification times, stored as HS.NOTIF.<id>.
         */
        private const val KEY_NOTIFICATION = "HS.NOTIF"
        private const val KEY_NOTIFICATION_LAST = "HS.NOTIF.LAST"
        private const val KEY_WELCOME_LAST = "HS.WELCOME.LAST"
        private const val KEY_LOCATION_FENCE_OPTOUT = "HS.LOCFENC.OPTOUT"
        private const val VALUE_SHOW_ON_START = "HOTSPOT_WELCOME_POPUP_SHOW_ON_START"
        /**
         * Keys of the stored current geo-fence read in fetchHotspotStatus.
         */
        private const val prefCurrentId = "HS.CURRENT.ID"
        private const val prefCurrentLat = "HS.CURRENT.LAT"
        private const val prefCurrentLng = "HS.CURRENT.LNG"
        private const val prefCurrentRadius = "HS.CURRENT.RADIUS"
    }

    /** Mirovik as the account's change of it left it; null until changed here. */
    @Volatile
    private var mirovikState: Boolean? = null

    /** Whether mirovik (hotspot offers) is on: the last change made here, else the current status. */
    val isEnabled: Boolean
        get() = mirovikState ?: currentStatus.isEnabled

    /** Records mirovik's state after a change of it. */
    fun updateState(enabled: Boolean) {
        mirovikState = enabled
    }

    /** Asks for the hotspot status again; true while the account is in a hotspot. */
    fun isConnected(): Boolean {
        // fetchStatus runs on the IO scheduler and returns at once, so the result reflects the
        // status from before this fetch.
        fetchStatus()
        return currentStatus.isAvailable()
    }
}
