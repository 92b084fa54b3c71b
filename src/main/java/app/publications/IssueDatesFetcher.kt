/*
 * Fetches issue dates for the given cids from the key's service with a blocking "get-issue-dates"
 * request. Its extra XML holds the joined ids, an optional end date, the format and an optional
 * limit. The "date" start listener and end-text handler share lastDateHolder while filling dates.
 * The list is then sorted and cut to dates not after endDate.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.publications.model.Section
import app.account4.IssueDateComparator2
import app.account4.IssueDateInfoParser
import app.account4.ServerRequest
import app.common.ValueHolder
import app.library.DateTextHandler
import app.util.CollectionUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class IssueDatesFetcher(
  private val cids: List<String>,
  private val key: Pair<Service, Section>,
  private val includeLimit: Boolean,
  private val owner: LatestIssuesRepository,
  private val endDate: Ref.ObjectRef<Date?>
) : Callable<List<IssueDateInfo>> {
  override fun call(): List<IssueDateInfo> {
    val cidList = CollectionUtils.joinIds(cids)
    val service = key.first
    // pageSize applies only when includeLimit is set. Otherwise limit is 0 and no limit tag is
    // sent.
    val limit = if (includeLimit) owner.pageSize else 0
    val endDateStr = endDate.element
    var xml = "<CID>$cidList</CID>"
    if (endDateStr != null) {
      // The end date is sent as yyyy-MM-dd in Locale.US, so the digits are not localized.
      xml += "<end-date>${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(endDateStr)}</end-date>"
    }
    xml += "<format>simple</format>"
    if (limit > 0) {
      xml += "<limit>$limit</limit>"
    }
    val dates = ArrayList<IssueDateInfo>()
    val lastDateHolder = ValueHolder<Date?>()
    val request = ServerRequest("get-issue-dates", false)
    request.extraXml = xml
    val dateElement = request.responseElement.getChild("date")
    dateElement.setStartElementListener(IssueDateInfoParser(lastDateHolder, dates))
    dateElement.setEndTextElementListener(DateTextHandler(lastDateHolder, 1))
    // dates is sorted and filtered right after this returns, so this code relies on the parse
    // having filled it by then.
    request.sendRequestDefault(service, null)
    dates.sortWith(IssueDateComparator2.INSTANCE)
    return if (endDateStr != null) {
      // after() is strict, so an issue dated exactly endDate is kept.
      dates.filterTo(ArrayList()) { !it.date.after(endDateStr) }
    } else dates
  }
}
