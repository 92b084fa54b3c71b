package config

import io.reactivex.functions.Consumer

/**
 * Re-checks which services can be reached after the network state watched by [monitor] changed.
 */
class StateChangeHandler(private val monitor: StateMonitor) : Consumer<Boolean> {
    override fun accept(connected: Boolean) {
        monitor.reachability.refresh()
    }
}
