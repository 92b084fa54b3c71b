/*
 * Loads AppConfiguration from the configuration the app ships and checks both its shipped values
 * and the rules validate() enforces. Each test builds a fresh configuration with load() and
 * replaces one section with an instance parsed from inline JSON. It expects validate() to throw
 * IllegalStateException for an inconsistent combination and to return normally once the
 * combination is corrected.
 */
package app.factory2

import android.app.Application
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class AppConfigurationTest {

    /**
     * A new instance per call, so a section replaced in one test does not carry over to another.
     */
    private fun load() = AppConfiguration(RuntimeEnvironment.getApplication())

    @Test
    fun shippedConfigurationStartsOnTheCatalogWithoutGdprOrRequiredSignIn() {
        val config = load()
        assertEquals(AppConfiguration.StartScreen.Catalog, config.oemParams.startScreen)
        assertFalse(config.oemParams.gdprRequired)
        assertFalse(config.subscription.required)
        assertTrue(config.account.signInEnabled)
        assertTrue(config.isOemApp())
    }

    @Test
    fun shippedConfigurationContactsNoAnalyticsService() {
        val analytics = load().analytics
        listOf(analytics.brazeApiKey, analytics.accountId, analytics.comscoreId, analytics.appsFlyerId,
            analytics.platformToken, analytics.topic).forEach { assertEquals("", it) }
        assertFalse(analytics.readerEnabled)
        val config = load()
        assertFalse(config.kym.isEnabled)
        assertEquals("", config.googleAnalytics.trackingId)
        assertEquals("", config.metricsConfig.endpoint)
    }

    @Test
    fun unknownStartScreenIsRejected() {
        val config = load()
        // "Settings" is not a StartScreen value, and an object with no startScreen key fails as
        // well, so the key is required rather than defaulted.
        config.oemParams = AppConfiguration.OemParams(JSONObject("""{"startScreen": "Settings"}"""))
        assertThrows(IllegalStateException::class.java) { config.validate() }
        config.oemParams = AppConfiguration.OemParams(JSONObject("{}"))
        assertThrows(IllegalStateException::class.java) { config.validate() }
    }

    @Test
    fun requiredSubscriptionNeedsSignIn() {
        val config = load()
        config.subscription = AppConfiguration.Subscription(JSONObject("""{"required": true}"""))
        config.account = AppConfiguration.Account(JSONObject("""{"signInEnabled": false}"""))
        // A required subscription with sign-in disabled throws; changing only signInEnabled back
        // to true is enough for validate() to pass.
        assertThrows(IllegalStateException::class.java) { config.validate() }
        config.account = AppConfiguration.Account(JSONObject("""{"signInEnabled": true}"""))
        config.validate()
    }

    @Test
    fun platformTokenNeedsAccountKeyAndRegion() {
        val config = load()
        // A token and a region without platformAccountKey throw; adding the key alone makes the
        // section valid.
        config.analytics = AppConfiguration.Analytics(JSONObject("""{"platformToken": "t", "region": "us"}"""))
        assertThrows(IllegalStateException::class.java) { config.validate() }
        config.analytics = AppConfiguration.Analytics(JSONObject("""{"platformToken": "t", "region": "us", "platformAccountKey": "k"}"""))
        config.validate()
    }

    @Test
    fun loadReadsTheFileAgain() {
        val config = load()
        config.oemParams = AppConfiguration.OemParams(JSONObject("""{"startScreen": "Library"}"""))
        // load() rereads the shipped file and overwrites sections set in memory, so the Library
        // start screen set above reverts to Catalog.
        config.load()
        assertEquals(AppConfiguration.StartScreen.Catalog, config.oemParams.startScreen)
    }
}
