/*
 * Exercises AppSettings through separate instances built on the same Application, all sharing the
 * SharedPreferences file named by AppConfiguration.preferencesName(). Tests write raw keys through
 * one instance's preferences editor, then read typed values from the same or a new instance. This
 * covers both persistence and the mapping from stored keys to getters. Resets, the index lookup
 * for postpone durations and the recorded installed version are checked the same way.
 */
package app.factory2

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class AppSettingsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so one configuration is built per test instance and shared by every settings() call.
     */
    private val configuration by lazy { AppConfiguration(app) }

    private fun settings() = AppSettings(app, configuration, GeneralInfo(app))

    @Test
    fun changedSettingsAreReadBackByANewInstance() {
        val first = settings()
        // Stored the way the settings screen and the dialogs store them
        first.preferences.edit()
            .putInt("theme", AppSettings.Theme.DARK.ordinal)
            .putLong("postpone_sleep", AppSettings.postponeDurations[3])
            .putBoolean("show_highlight_full_screen", true)
            .putBoolean("single_tap_zoom", false)
            .putInt("text_view_scale_native", 2)
            .putString("user_start_activity", "LocalStore")
            .commit()

        // commit() writes synchronously, so a fresh instance reads these values. Theme is stored
        // as the enum ordinal and postpone_sleep as the duration itself, which getPostponeIndex
        // maps back to position 3.
        val second = settings()
        assertEquals(AppSettings.Theme.DARK.ordinal, second.theme)
        assertEquals(AppSettings.postponeDurations[3], second.postponeSleep)
        assertEquals(3, second.getPostponeIndex())
        assertTrue(second.showHighlightFullScreen)
        assertFalse(second.singleTapZoom)
        assertEquals(2, second.getTextScale())
        assertEquals("LocalStore", second.getStartActivity())
    }

    @Test
    fun settingsLiveInThePreferencesFileNamedByTheConfiguration() {
        settings().preferences.edit().putBoolean("debug_mode", true).commit()
        assertTrue(app.getSharedPreferences(AppConfiguration.preferencesName(), 0).getBoolean("debug_mode", false))
        assertTrue(settings().isDebugMode())
    }

    @Test
    fun resetsPutTheDefaultsBack() {
        val settings = settings()
        val defaults = Triple(settings.singleTapZoom, settings.theme, settings.postponeSleep)
        settings.preferences.edit()
            .putBoolean("single_tap_zoom", !defaults.first)
            .putInt("text_view_scale_native", -3)
            .putInt("theme", AppSettings.Theme.LIGHT.ordinal)
            .putLong("postpone_sleep", AppSettings.postponeDurations[5])
            .commit()

        // Both resets run before checking; comparing against a new instance as well shows the
        // defaults were written to the file, not only held in memory.
        settings.resetReaderSettings()
        settings.resetDisplaySettings()

        assertEquals(defaults, Triple(settings.singleTapZoom, settings.theme, settings.postponeSleep))
        assertEquals(0, settings.getTextScale())
        assertEquals(defaults, settings().let { Triple(it.singleTapZoom, it.theme, it.postponeSleep) })
    }

    @Test
    fun unknownPostponeDelayCountsAsTheFirstChoice() {
        // 12345 matches no entry of postponeDurations, so the index lookup falls back to 0.
        settings().preferences.edit().putLong("postpone_sleep", 12345L).commit()
        assertEquals(0, settings().getPostponeIndex())
    }

    @Test
    fun optionLabelsMatchTheChoices() {
        val settings = settings()
        assertEquals(AppSettings.postponeDurations.size, settings.getPostponeValues().size)
        assertEquals(AppSettings.Theme.values().size, settings.getThemeValues().size)
    }

    @Test
    fun startScreenDefaultsToTheNewsFeedWhenItIsOn() {
        // Precondition: the Newsfeed default only holds while the shipped configuration enables
        // the news feed.
        assertTrue(configuration.features.newsfeedEnabled)
        assertEquals("Newsfeed", settings().getStartActivity())
    }

    @Test
    fun versionStateRecordsTheInstalledVersion() {
        val settings = settings()
        settings.resetVersionState()
        val record = settings.preferences.getString("current_version_installed_time", null)!!
        // The record is the version and a timestamp joined by "|"; the second part must parse as a
        // positive Long.
        val parts = record.split("|")
        assertEquals(settings.appInfo.version, parts[0])
        assertTrue(parts[1].toLong() > 0)
    }
}
