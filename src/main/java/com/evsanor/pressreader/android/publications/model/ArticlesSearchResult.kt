package com.evsanor.pressreader.android.publications.model

import app.catalog.items.Article

/**
 * The articles found so far for a search, where the newest page starts in them, and the search
 * terms to highlight.
 */
data class ArticlesSearchResult(
    val items: List<Article>,
    val startAt: Int,
    val terms: String?
) {

    /** The query the articles were found for (its terms); results of an older query are not shown. */
    val query: String?
        get() = terms
}
