package app.platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Tells [NetworkState.changes] the new connection state on each connectivity broadcast.
 */
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NetworkState.changes.onNext(NetworkState.isConnected())
    }
}
