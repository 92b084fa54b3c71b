/*
 * Renews a library item's download license. It sends the item's CID and issue date to the item's
 * service, then reads the expiration date and two numeric fields from the response. These are
 * written onto the item, which is then saved through the library database adapter and returned.
 * Because it is a Callable, the caller decides the thread it runs on.
 */
package app.common

import app.mylibrary2.MyLibraryItemDbAdapter
import app.di4.AppContainer
import app.library.LibraryItem
import app.network.AppConstant
import app.account4.ServerRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class RenewLicenseTask(val libraryItem: LibraryItem) : Callable<LibraryItem> {

    override fun call(): LibraryItem {
        // Expiration dates are read as UTC with milliseconds and a literal Z, in the pattern
        // yyyy-MM-ddTHH:mm:ss.SSSZ.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        val request = ServerRequest("renew-download-license", true)

        val dateString = AppConstant.createDateFormat().format(libraryItem.issueDate ?: "")
        request.extraXml = "<CID>" + libraryItem.cid + "</CID><issueDate>" + dateString + "</issueDate>"
        val service = AppContainer.current().serviceManager()
                .get(libraryItem.serviceName)
        request.sendRequestDefault(service, null)

        val result = request.response

        // If the text does not match the pattern, parse throws ParseException out of call.
        libraryItem.expirationDate = dateFormatter.parse(result.find("expiration-date").value)

        var value = result.find("max-screenshot").value
        val `val` = value.toLongOrNull()
        if (`val` != null) {
            // For example, "3" gives 0, while "0" or "-2" gives 1. Non-numeric text leaves
            // cachedPriority unchanged.
            libraryItem.cachedPriority = if (`val`.toInt() > 0) 0 else 1
        }

        value = result.find("TTS-enable").value
        val lval = value.toLongOrNull()
        if (lval != null) {
            // The same mapping is used here: a positive value gives 0, any other number gives 1,
            // and non-numeric text leaves isLocked as it was.
            libraryItem.isLocked = if (lval.toInt() > 0) 0 else 1
        }

        MyLibraryItemDbAdapter.updateItem(libraryItem)
        return libraryItem
    }
}
