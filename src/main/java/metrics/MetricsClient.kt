package metrics

import json.JsonMapper
import metricsapi.MetricsApi
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Collects the app's metrics events and sends them to [api] in batches of [BATCH_SIZE], on a
 * background thread. Listeners see each event as it is tracked.
 */
class MetricsClient(val api: MetricsApi, val mapper: JsonMapper, val aid: String) {

    /** Told about every event tracked. */
    interface Listener {
        fun onTracked(client: MetricsClient, event: MetricsJson.Event)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val pending = ArrayList<MetricsJson.Event>()
    private val sender = Executors.newSingleThreadExecutor()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun track(name: String, properties: Map<String, String> = emptyMap()) {
        val event = MetricsJson.Event(name, aid, System.currentTimeMillis(), properties)
        listeners.forEach { it.onTracked(this, event) }
        val batch = synchronized(pending) {
            pending.add(event)
            if (pending.size < BATCH_SIZE) return
            ArrayList(pending).also { pending.clear() }
        }
        send(batch)
    }

    /** Sends what is pending now, whatever its size. */
    fun flush() {
        val batch = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        if (batch.isNotEmpty()) {
            send(batch)
        }
    }

    private fun send(batch: List<MetricsJson.Event>) {
        sender.execute {
            try {
                if (!api.sendEvents(batch)) {
                    Timber.w("Metrics batch of %d events was refused", batch.size)
                }
            } catch (e: Exception) {
                Timber.w(e)
            }
        }
    }

    companion object {
        const val BATCH_SIZE = 20
    }
}
