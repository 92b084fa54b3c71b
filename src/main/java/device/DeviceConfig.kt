package device

import app.ads2.DeviceTypes

/**
 * Choices of the reading screens that follow the kind of device.
 */
object DeviceConfig {

    /**
     * Tablets show the font size button in the bottom toolbar; phones reach the font size through
     * the more button.
     */
    @JvmStatic
    fun prefersFontButton(): Boolean = DeviceTypes.isTablet()
}
