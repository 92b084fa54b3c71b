/*
 * These tests check that DeviceTypes sorts the screen set by Robolectric qualifiers into phone or
 * tablet. They also check that AppConfiguration's deviceType and HomePageMode.Auto agree with it.
 * DeviceTypes.init reads the running application's screen, and update sets the type directly.
 */
package app.ads2

import android.app.Application
import app.factory2.AppConfiguration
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
class DeviceTypesTest {

    /**
     * Each test method gets its own application from Robolectric.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun phoneScreen() {
        // init runs inside the test, after the method's qualifiers are in effect.
        DeviceTypes.init(app)
        assertFalse(DeviceTypes.isTablet())
        // The xxhdpi qualifier gives a density of 3.
        assertEquals(3f, DeviceTypes.density)
        assertEquals(DeviceTypes.PHONE, AppConfiguration(app).deviceType)
        assertFalse(AppConfiguration.HomePageMode.isTablet(AppConfiguration.HomePageMode.Auto))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-mdpi")
    fun tabletScreen() {
        DeviceTypes.init(app)
        assertTrue(DeviceTypes.isTablet())
        assertTrue(DeviceTypes.hasAdvancedSearch())
        // The xlarge qualifier yields a screen class of at least 3.
        assertTrue(DeviceTypes.screenClass >= 3)
        assertEquals(DeviceTypes.TABLET, AppConfiguration(app).deviceType)
        assertTrue(AppConfiguration.HomePageMode.isTablet(AppConfiguration.HomePageMode.Auto))
    }

    @Test
    fun updateFollowsTheConfiguredDeviceType() {
        // update is used without init, so the type follows only the value passed.
        DeviceTypes.update(DeviceTypes.TABLET)
        assertTrue(DeviceTypes.isTablet())
        DeviceTypes.update(DeviceTypes.PHONE)
        assertFalse(DeviceTypes.isTablet())
    }
}
