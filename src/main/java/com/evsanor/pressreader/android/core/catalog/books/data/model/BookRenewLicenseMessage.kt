package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * The message the server sends with a license renewal, to show the reader.
 */
class BookRenewLicenseMessage(
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("text") @JvmField val text: String = "",
    /** Values for the {key} placeholders of the text. */
    @SerializedName("params") @JvmField val params: Map<String, String>? = null
)
