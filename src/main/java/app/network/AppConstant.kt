package app.network

import app.account4.IssueRequests
import java.text.SimpleDateFormat

/**
 * Shared constants of the server requests.
 */
object AppConstant {

    /** The yyyy-MM-dd issue date format of the requests (see [IssueRequests.createDateFormat]). */
    @JvmStatic
    fun createDateFormat(): SimpleDateFormat = IssueRequests.createDateFormat()
}
