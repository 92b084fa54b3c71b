package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * A license to read a book on this device, until [expirationDate] (milliseconds; 0 when it does not
 * expire).
 */
class License(
    @SerializedName("id") @JvmField val id: String,
    @SerializedName("bookCid") @JvmField val bookCid: String? = null,
    @SerializedName("expirationDate") @JvmField val expirationDate: Long = 0L
) {
    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = expirationDate in 1 until now
}
