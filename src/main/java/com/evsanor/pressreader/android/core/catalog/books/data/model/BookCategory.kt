package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * A category of the books catalog.
 */
class BookCategory(
    @SerializedName("id") @JvmField val id: String,
    @SerializedName("name") @JvmField val name: String? = null
)
