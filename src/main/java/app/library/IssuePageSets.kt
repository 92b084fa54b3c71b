package app.library

import app.comments.model.PageSet

/**
 * The page sets saved for an issue (its page set info).
 */
class IssuePageSets(pageSets: List<PageSet>) {

	val pageSets: MutableList<PageSet> = ArrayList(pageSets)

	/** The saved set that holds exactly the given page numbers, or null. */
	fun find(pages: Set<Int>): PageSet? = pageSets.firstOrNull { it.hasSamePages(pages) }
}
