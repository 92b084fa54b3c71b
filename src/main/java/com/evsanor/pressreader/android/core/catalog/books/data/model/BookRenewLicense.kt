package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a book licence renewal: what happened to the licence, and the message to
 * show the reader, if any.
 */
data class BookRenewLicense(
    @SerializedName("status") val status: BookRenewLicenseStatus?,
    @SerializedName("message") val message: BookRenewLicenseMessage?
)
