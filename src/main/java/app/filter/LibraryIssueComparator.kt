package app.filter

import app.library.LibraryItem

/**
 * The order of the issues in the library list: newest issue date first; issues of the same date
 * by title (case-insensitive), then by when their download started, latest first. Issues without
 * a date come last.
 */
class LibraryIssueComparator : Comparator<LibraryItem> {
    override fun compare(a: LibraryItem, b: LibraryItem): Int {
        val dateA = a.issueDate?.time
        val dateB = b.issueDate?.time
        if (dateA != dateB) {
            if (dateA == null) return 1
            if (dateB == null) return -1
            return dateB.compareTo(dateA)
        }
        val byTitle = (a.title ?: "").compareTo(b.title ?: "", ignoreCase = true)
        if (byTitle != 0) return byTitle
        val startA = a.downloadStartDate?.time ?: 0L
        val startB = b.downloadStartDate?.time ?: 0L
        return startB.compareTo(startA)
    }
}
