package app.results

/**
 * One title a search found, by its catalogue id (cid).
 */
data class SearchItem(val id: String)
