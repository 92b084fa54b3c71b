package config

import app.platform.NetworkState
import com.evsanor.pressreader.android.core.ServiceReachability

/**
 * Watches the device's network state ([source]) for the service reachability, which has to be
 * checked again after each change.
 */
class StateMonitor(val source: NetworkState, val reachability: ServiceReachability)
