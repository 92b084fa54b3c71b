package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a books search: the books, and the token of the next page (null on the last page).
 */
class BookPagedResult(
    @SerializedName("books") @JvmField val books: List<Book> = emptyList(),
    @SerializedName("nextPageToken") @JvmField val nextPageToken: String? = null
)
