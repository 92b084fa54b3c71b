package com.evsanor.pressreader.android.publications.adapter

/**
 * The sections of the search results a "see all" header leads to.
 */
class SearchSectionType {

    enum class Section : SearchResultsAdapter.Item {
        Publications, Articles, Interests, Books
    }
}
