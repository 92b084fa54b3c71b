package com.evsanor.pressreader.android.publications.model

import app.publications.hub.CoBranding as CoBrandingData

/**
 * A row of a publications list: the hub item it shows and its view type.
 */
sealed class HubItemView<T : HubItem>(val type: Int, val item: T?) {

    class Publication(item: HubItem.Newspaper) : HubItemView<HubItem.Newspaper>(TYPE_PUBLICATION, item)

    class Book(item: HubItem.SingleBook) : HubItemView<HubItem.SingleBook>(TYPE_BOOK, item)

    /** The footer row with a progress wheel while more items load. */
    class Loader : HubItemView<HubItem.Loader>(TYPE_LOADER, HubItem.Loader)

    /** The co-branding header at the top of a list. */
    class CoBranding(val coBranding: CoBrandingData) : HubItemView<HubItem>(TYPE_CO_BRANDING, null)

    /** The title of a hub section, above its rows. */
    class SectionTitle(val title: String?) : HubItemView<HubItem>(TYPE_SECTION_TITLE, null)

    /** One row of a hub section's publications grid. */
    class PublicationsRow(val publications: List<HubItem.Newspaper>) : HubItemView<HubItem>(TYPE_PUBLICATIONS_ROW, null)

    /** The hub's row of Braze banners. */
    class BannersRow(val banners: List<HubItem.BrazeBanner>) : HubItemView<HubItem>(TYPE_BANNERS, null)

    /** The hub's row of the catalogue's categories. */
    class CategoriesRow(val categories: List<HubItem.Category>) : HubItemView<HubItem>(TYPE_CATEGORIES, null)

    companion object {
        const val TYPE_PUBLICATION = 1
        const val TYPE_BOOK = 2
        const val TYPE_PUBLICATIONS_ROW = 3
        const val TYPE_SECTION_TITLE = 4
        const val TYPE_BANNERS = 5
        const val TYPE_CATEGORIES = 6
        // 16 marks the full-width entries a list rebuilds on every pass (loader, co-branding).
        const val TYPE_LOADER = 16
        const val TYPE_CO_BRANDING = 16
    }
}

fun List<HubItem.Newspaper>.toHubItemViewPublications(): List<HubItemView<HubItem.Newspaper>> =
    map { HubItemView.Publication(it) }
