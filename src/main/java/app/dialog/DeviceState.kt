package app.dialog

/**
 * State of the device management screen while it loads or changes the list of devices.
 */
sealed class DeviceState {
    object Loading : DeviceState()

    object Done : DeviceState()

    /** The last request failed; [retryable] when trying again may help. */
    class Error(val retryable: Boolean = true) : DeviceState()
}
