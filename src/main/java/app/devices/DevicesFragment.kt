package app.devices

/** The screen of the account's devices, under the name its dialogs use. */
typealias DevicesFragment = app.dialog.DeviceManagementFragment
