package com.evsanor.pressreader.android.core.catalog.books.data.exception

/**
 * The book's content is not on the device and the device is offline.
 */
class BookCanNotBeOpenedOfflineException : Exception("The book's content is not on the device and the device is offline.")
