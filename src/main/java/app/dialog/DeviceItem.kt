package app.dialog

import java.util.Date

/**
 * A row of the device management list: a device activated on the account, and whether it is
 * this one.
 */
class DeviceItem(
    val activationNumber: String?,
    val clientNumber: String?,
    val clientName: String?,
    val lastActive: Date,
    val current: Boolean
)
