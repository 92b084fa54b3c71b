package app.localstore

import android.Manifest

/**
 * Asks for the location permission when the hub needs it; the answer comes to the fragment's
 * onRequestPermissionsResult.
 */
class LocationRequestObserver(private val fragment: PublicationsHubFragment) : (Any?) -> Unit {
    override fun invoke(request: Any?) {
        if (request == true && fragment.isAdded) {
            @Suppress("DEPRECATION")
            fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    companion object {
        const val REQUEST_LOCATION = 41002
    }
}
