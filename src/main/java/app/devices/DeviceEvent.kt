package app.devices

import android.os.Bundle

/** What the user asks of the devices screen. */
sealed class DeviceEvent {
    /** Deactivate the device of activation [deviceId] and client number [deviceName]; [args] are the screen's. */
    class DeviceAction(val deviceId: String?, val deviceName: String?, val args: Bundle?) : DeviceEvent()
}
