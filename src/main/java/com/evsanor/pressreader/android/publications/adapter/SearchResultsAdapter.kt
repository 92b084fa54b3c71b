package com.evsanor.pressreader.android.publications.adapter

/**
 * The search results and what of them is chosen.
 */
class SearchResultsAdapter {

    /**
     * An entry of the results that can be chosen, such as a section of the results.
     */
    interface Item

    /** The sections of the results by the tabs that show them. */
    object Section {
        val Articles = SearchResultsPagerAdapter.Tab.Articles
    }

    /** The tab chosen as a filter of the results; All shows every section. */
    object Filter {
        val All = SearchResultsPagerAdapter.Tab.All
    }
}
