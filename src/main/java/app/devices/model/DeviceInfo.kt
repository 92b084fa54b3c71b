package app.devices.model

/** A device a dialog of the devices screen acts on: its activation number and the client number the server knows it by. */
class DeviceInfo(val deviceId: String?, val deviceName: String?)
