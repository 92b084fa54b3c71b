/*
 * Sorts library items largest and newest first: each step compares item2 against item1, so larger
 * values come first.
 */
package app.ixdarix

import app.library.LibraryItem

/**
 * Orders items descending by size, then message id, then read time, then issue date.
 */
class BookOrderComparator : Comparator<LibraryItem> {
    private fun getSortKey(item: LibraryItem): Long {
        var readTime = item.readTime
        // A non-positive read time, for example 0, is replaced by the message id.
        if (readTime <= 0L) {
            readTime = item.messageId
        }
        return readTime
    }

    override fun compare(item1: LibraryItem, item2: LibraryItem): Int {
        val size1 = item1.size
        val size2 = item2.size
        var result = size2.compareTo(size1)
        // Message ids break size ties only when at least one size is non-zero; two zero sizes fall
        // through to the read-time step.
        if (result == 0 && (size1 != 0L || size2 != 0L)) {
            result = item2.messageId.compareTo(item1.messageId)
        }

        if (result == 0) {
            val issueDate1 = item1.issueDate
            val issueDate2 = item2.issueDate
            val key1 = getSortKey(item1)
            result = getSortKey(item2).compareTo(key1)
            if (result == 0 && issueDate2 != null && issueDate1 != null) {
                result = issueDate2.compareTo(issueDate1)
            }
        }

        return result
    }
}
