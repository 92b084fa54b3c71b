package com.evsanor.pressreader.android.publications.model

/**
 * A row of a publications list: the hub item it shows and its view type.
 */
sealed class HubItemView<T : HubItem>(val type: Int, val item: T?) {

    class Publication(item: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(TYPE_PUBLICATION, item)

    class Book(item: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(TYPE_BOOK, item)

    /** The footer row with a progress wheel while more items load. */
    class Loader : HubItemView<HubItem.Loader>(TYPE_LOADER, HubItem.Loader)

    companion object {
        const val TYPE_PUBLICATION = 1
        const val TYPE_BOOK = 2
        const val TYPE_LOADER = 16
    }
}

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView<HubItem.Newspaper>> =
    map { HubItemView.Publication(it) }
