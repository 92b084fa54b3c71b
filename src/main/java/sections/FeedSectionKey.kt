package sections

/**
 * The key of a profile feed section: the numeric id taken from the section id, and its title.
 */
data class FeedSectionKey(val id: Long, val title: String?)
