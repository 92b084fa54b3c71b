package app.notifications2

import app.library.LibraryItem

/**
 * Wraps a single LibraryItem as its issue.
 */
class IssueWrapper(val issue: LibraryItem)
