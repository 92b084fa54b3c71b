package app.dialog

/**
 * Receives each device list the device management screen publishes.
 */
fun interface DeviceListListener {
    fun onDevicesLoaded(devices: List<DeviceItem>)
}
