/*
 * Singleton facade over the tracking components held by CompassApi; the engine, user state and
 * session manager are looked up lazily, so none is resolved before first use. Every setter and
 * tracking call first checks that the session manager holds a user id, and throws
 * IllegalStateException otherwise. trackPage moves the session to a new Page, clears its page
 * entries, hands the URL to the engine and empties the media tracking store. reset only stops page
 * tracking, and the alias methods delegate unchanged.
 */
package app.compass

import app.compass.config.CompassConfig
import app.compass.di.CompassApi
import app.compass.model.AccessLevel
import app.compass.model.Page
import app.compass.multimedia.MediaTracking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object CompassTracker {

    private val engine by lazy { CompassApi.compassEngine }
    private val compassTracker by lazy { CompassApi.userState }
    val pageState by lazy { CompassApi.sessionManager }
    private val config by lazy {
        CompassConfig(CompassApi.userState, CompassApi.sessionManager, CompassApi.environment)
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    private const val TRACKING_NOT_INITIALIZED_MESSAGE =
        "Compass not initialized. Make sure CompassTracking::initialize has been called"

    fun isInitialized() = pageState.userId != null

    fun setUserId(userId: String) {
        check(isInitialized()) {
            TRACKING_NOT_INITIALIZED_MESSAGE
        }
        compassTracker.setUserId(userId)
    }

    fun setUserType(userType: AccessLevel) {
        check(isInitialized()) {
            TRACKING_NOT_INITIALIZED_MESSAGE
        }
        compassTracker.setUserType(userType)
    }

    fun reset() {
        check(isInitialized()) {
            TRACKING_NOT_INITIALIZED_MESSAGE
        }

        // User id and user type stay as they were; only the engine's page tracking stops.
        engine.stopPageTracking()
    }

    /** Same as [setUserType]. */
    fun setAccessLevel(accessLevel: AccessLevel) = setUserType(accessLevel)

    /** Same as [trackPage]. */
    fun trackPageView(url: String) = trackPage(url)

    /** Same as [reset]: stops tracking the page being read. */
    fun stopPageView() = reset()

    fun trackPage(url: String) {
        check(isInitialized()) {
            TRACKING_NOT_INITIALIZED_MESSAGE
        }

        pageState.navigate(Page(url))
        pageState.pageEntries.clear()
        engine.trackPage(url)
        MediaTracking.store.items.clear()
    }
}
