package com.evsanor.pressreader.android.publications.featured.data.model

/**
 * Featured content of the publications hub.
 */
sealed class FeaturedItem {

    /**
     * A featured document: its id (the catalog id), title, the section it is featured in, the text
     * direction ("LTR" or "RTL") and where its file, cover and date come from, when known.
     */
    data class Document(
        val id: String,
        val title: String,
        val section: Section?,
        val textDirection: String?,
        val url: String?,
        val imageUrl: String?,
        val publishedDate: String?
    ) : FeaturedItem()

    data class Section(
        val id: String?,
        val name: String
    )
}
