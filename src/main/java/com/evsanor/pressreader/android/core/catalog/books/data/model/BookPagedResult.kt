package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a books search: the books, and the token of the next page (null on the last page).
 */
class BookPagedResult(
    @SerializedName("books") @JvmField val books: List<Book> = emptyList(),
    @SerializedName("nextPageToken") @JvmField val nextPageToken: String? = null
) {

    /** The facets of the whole search (first page only); null when the server sends none. */
    @SerializedName("metadata")
    @JvmField
    var metadata: BookSearchMetadata? = null

    /** The books of the page. */
    val items: List<Book>
        get() = books
}
