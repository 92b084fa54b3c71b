package platform

import android.content.Context
import logging.LogInitializer
import logging.Logger

/**
 * Client of the analytics platform: created once with the app's token by [initialize], configured
 * with the account key and region, then connected and started. Events queued while it is not
 * started are kept until [start].
 */
class PlatformClient private constructor(val context: Context, val token: String) {

    private var accountKey: String = ""
    var region: String = ""
    var logging: Boolean = false
    var useCache: Boolean = false

    var isConnected: Boolean = false
        private set
    var isStarted: Boolean = false
        private set

    private val queue = ArrayList<Pair<String, Map<String, String>>>()

    fun setAccountKey(key: String) {
        accountKey = key
    }

    fun getAccountKey(): String = accountKey

    /** Connects with the token, account key and region set so far. */
    fun connect() {
        check(token.isNotEmpty()) { "The platform token is not set" }
        isConnected = true
        log("connected to region '$region'")
    }

    /** Starts sending; must follow [connect]. */
    @Synchronized
    fun start() {
        check(isConnected) { "PlatformClient.connect must be called before start" }
        isStarted = true
        val pending = ArrayList(queue)
        queue.clear()
        pending.forEach { track(it.first, it.second) }
    }

    /** Records an event; kept in the queue until the client is started. */
    @Synchronized
    fun track(event: String, properties: Map<String, String>) {
        if (!isStarted) {
            queue.add(event to properties)
            return
        }
        log("event $event $properties")
    }

    /** Sends the events recorded so far; before [start] they stay queued. */
    @Synchronized
    fun uploadEvents() {
        if (!isStarted || queue.isEmpty()) {
            return
        }
        val pending = ArrayList(queue)
        queue.clear()
        pending.forEach { track(it.first, it.second) }
    }

    private fun log(message: String) {
        if (logging && LogInitializer.initialized) {
            Logger.setTag(ClientConstants.platformName).log(message)
        }
    }

    companion object {
        @Volatile
        private var instance: PlatformClient? = null

        @JvmStatic
        @Synchronized
        fun initialize(context: Context, token: String) {
            if (instance == null) {
                instance = PlatformClient(context.applicationContext, token)
            }
        }

        /** The client made by [initialize]; throws before it. */
        @JvmStatic
        fun getInstance(): PlatformClient =
            instance ?: throw IllegalStateException("PlatformClient.initialize must be called first")
    }
}
