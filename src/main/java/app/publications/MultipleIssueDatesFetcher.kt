/*
 * Fetches issue dates for several cids in one blocking "get-multiple-issue-dates" request with
 * paging by skip. A start listener and a flag-date handler share lastDateHolder to fill dates,
 * which is returned sorted. Unlike the single-list fetch, no format tag is sent and the result is
 * not cut at endDate.
 */
package app.publications

import android.text.TextUtils
import app.account4.IssueDateComparator
import app.account4.IssueDateListener
import app.account4.ServerRequest
import app.common.ValueHolder
import app.library.FlagDateHandler
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.publications.model.Section
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

class MultipleIssueDatesFetcher(
  private val cids: List<String>,
  private val endDate: Ref.ObjectRef<Date?>,
  private val includeLimit: Boolean,
  private val owner: LatestIssuesRepository,
  private val skip: Int,
  private val key: Pair<Service, Section>
) : Callable<List<IssueDateInfo>> {
  override fun call(): List<IssueDateInfo> {
    val endDateStr = this.endDate.element
    val limit = if (includeLimit) this.owner.pageSize else 0
    val service = key.first
    // The ids are comma-joined. For example, ["a","b"] gives <CIDs>a,b</CIDs>.
    var xml = StringBuilder()
        .append("<CIDs>")
        .append(TextUtils.join(",", this.cids))
        .append("</CIDs>")
        .toString()
    // The end date and page size are sent only when a limit applies. With includeLimit false,
    // endDate is not sent at all.
    if (limit > 0) {
      if (endDateStr != null) {
        xml += "<end-date>${SimpleDateFormat("yyyy-MM-dd", Locale.US)
            .format(endDateStr)}</end-date>"
      }
      xml += "<page-size>$limit</page-size>"
    }
    // skip is always sent, even when it is 0.
    xml += "<skip>${this.skip}</skip>"
    val dates = ArrayList<IssueDateInfo>()
    val lastDateHolder = ValueHolder<Date?>()
    val req = ServerRequest("get-multiple-issue-dates", false)
    req.extraXml = xml
    val dateElement = req.responseElement.getChild("date")
    dateElement.setStartElementListener(IssueDateListener(lastDateHolder, dates))
    dateElement.setEndTextElementListener(FlagDateHandler(lastDateHolder, 1))
    req.sendRequestDefault(service, null)
    dates.sortWith(IssueDateComparator.INSTANCE)
    return dates
  }
}
