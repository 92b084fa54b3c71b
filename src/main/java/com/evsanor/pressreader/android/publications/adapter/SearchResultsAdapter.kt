package com.evsanor.pressreader.android.publications.adapter

/**
 * The search results and what of them is chosen.
 */
class SearchResultsAdapter {

    /**
     * An entry of the results that can be chosen, such as a section of the results.
     */
    interface Item
}
