package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * A book of the books catalog. A book from a list carries no [details]; they are loaded with the
 * book itself before it is opened.
 */
open class Book(
    @SerializedName("cid") @JvmField val cid: String,
    @SerializedName("title") @JvmField val title: String? = null,
    @SerializedName("authorName") @JvmField val authorName: String? = null,
    /** The key of the book's item in the library, once it was added there. */
    @SerializedName("itemKey") @JvmField val itemKey: String? = null,
    @SerializedName("details") @JvmField val details: Details? = null,
    /** Where the book's content is downloaded from. */
    @SerializedName("content") @JvmField val content: String? = null
) {

    /** What the book's page shows about it. */
    class Details(
        @SerializedName("description") @JvmField val description: String? = null,
        @SerializedName("publisher") @JvmField val publisher: String? = null,
        @SerializedName("language") @JvmField val language: String? = null,
        @SerializedName("pageCount") @JvmField val pageCount: Int = 0
    )

    override fun equals(other: Any?): Boolean = other is Book && other.cid == cid

    override fun hashCode(): Int = cid.hashCode()
}
