/*
 * Wraps a ConnectivityManager so it can be passed around as one holder object.
 */
package app.network

import android.net.ConnectivityManager

class NetworkHolder(val connectivityManager: ConnectivityManager)
