package com.evsanor.pressreader.android.publications.model

import app.catalog.Category as CatalogCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter as CatalogFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import actions.FilterItem

/**
 * One entry of a publications hub: a title, a book, a category or filter shortcut, a Braze banner,
 * or the loader shown while the next page comes.
 */
sealed class HubItem {

    /**
     * restrictedAccess: the user cannot open it with the current account; dimmed: drawn faded.
     * showDate/showTitle pick the caption under the thumbnail (issue lists show the date).
     */
    data class Newspaper(
        val publication: Publication,
        val restrictedAccess: Boolean = false,
        val dimmed: Boolean = false,
        val showDate: Boolean = false,
        val showTitle: Boolean = true
    ) : HubItem()

    data class SingleBook(val book: Book) : HubItem()

    data class Category(val category: CatalogCategory) : HubItem()

    data class NewspaperFilter(val filter: CatalogFilter) : HubItem()

    /** A button of the top-level filter row. */
    data class Filter(val item: FilterItem) : HubItem()

    data class BrazeBanner(
        val id: String,
        val title: String?,
        val description: String?,
        val url: String?,
        val domain: String?,
        val imageUrl: String?
    ) : HubItem()

    object Loader : HubItem()
}
