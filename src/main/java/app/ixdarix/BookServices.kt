package app.ixdarix

import android.content.Intent
import app.navigation.ActivityUtils

/**
 * The screen a restricted book starts for result (request 10001). Books are not sold in this build
 * (UnsupportedBooksRepository), so it is the main screen, where the user signs in.
 */
class BookIntentFactory(private val navigator: ActivityUtils) {
    fun createIntent(): Intent = navigator.mainIntent
}

/** Book downloads: remembers that the server refused another download for the account. */
class BookDownloadService {
    @Volatile
    var limitReached = false
        private set

    fun onDownloadingLimitReached() {
        limitReached = true
    }
}
