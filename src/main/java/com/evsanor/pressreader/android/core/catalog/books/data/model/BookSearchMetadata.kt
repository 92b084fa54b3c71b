package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

/** What a books search reports about all its results. */
class BookSearchMetadata(
    @SerializedName("aggregates") @JvmField val aggregates: Aggregates? = null
) {
    /** The languages and categories the results can be narrowed to. */
    class Aggregates(
        @SerializedName("languages") @JvmField val languages: List<String>? = null,
        @SerializedName("bookCategories") @JvmField val bookCategories: List<BookCategory>? = null
    )
}
