package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book's license could not be renewed.
 */
class RenewBookFailedException : Exception("The book's license could not be renewed.")
