package app.items

/**
 * The first group of titles (cids) of the issue source: the titles the reader has issues of in My
 * Library, newest issue first.
 */
data class PrimaryItems(val items: List<String> = emptyList())
