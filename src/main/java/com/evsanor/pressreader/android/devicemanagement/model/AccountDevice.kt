package com.evsanor.pressreader.android.devicemanagement.model

/**
 * One device activated on the user's account, as the server lists it; the times are Unix seconds.
 */
data class AccountDevice(
    val activationNumber: String?,
    val clientNumber: String?,
    val clientName: String?,
    val lastActiveAt: Int,
    val createdAt: Int
) : java.io.Serializable
