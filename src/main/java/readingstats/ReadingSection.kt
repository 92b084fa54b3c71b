package readingstats

/**
 * The part of the app reading time is counted for (e.g. "Topnews", "Bookmarks"), at a level of
 * the reading map.
 */
data class ReadingSection(val name: String, val level: Int)
