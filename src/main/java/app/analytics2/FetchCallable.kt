/*
 * Runs one blocking server request selected by kind and returns its parsed result, for use as a
 * Callable such as in Single.fromCallable. Kind 0 requests the tracking config and returns an
 * AnalyticsConfig filled by SAX end-text listeners. Other kinds build a get-issues request from an
 * OrderHelper's state, collect the parsed issue attributes, product ids and bundles, and wrap them
 * in a GetIssuesResponse. Both branches register every listener before calling sendRequestDefault,
 * so the listeners are in place for the response.
 */
package app.analytics2

import android.text.TextUtils
import app.account4.BundleProductParser
import app.account4.ExternalServiceResponseListener
import app.account4.IapProductParser
import app.account4.IssueRequests
import app.account4.ServerRequest
import app.common.OrderHelper
import app.di4.AppContainer
import app.prefs.IdsUpdatePreference
import articles.AttributeStartListener
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import java.util.LinkedList
import java.util.concurrent.Callable

class FetchCallable(private val target: Any, private val kind: Int): Callable<Any?> {
    @Throws(InterruptedException::class)
    override fun call(): Any? {
        return when (kind) {
            0 -> (target as ServiceWrapper).run {
                val config = AnalyticsConfig()
                with(ServerRequest("get-tracking-config", false)) {
                    with(responseElement.getChild("tracking")) {
                        run {
                            getChild("url").setEndTextElementListener(UrlListener(config))
                            getChild("downloadTrackEnable").setEndTextElementListener(DownloadTrackListener(config, 0))
                            getChild("readTrackEnable").setEndTextElementListener(ReadTrackListener(config, 0))
                            getChild("readTrackThreshold").setEndTextElementListener(ThresholdListener(config, 0))
                        }
                    }
                    sendRequestDefault(serviceManager.currentService, null)
                    // Fields whose elements are absent from the response keep their constructor
                    // defaults.
                    config
                }
            }
            else -> (target as OrderHelper).run {
                var response: GetIssuesResponse? = null
                val issueDate = state.issueDate
                // With no issue date nothing is requested and the method returns null.
                if (issueDate != null) {
                    val issueKey = state.issueKey
                    val date = issueDate.date
                    val hasPrice = state.hasPrice
                    val service = state.service
                    val subscription = this.subscription
                    val isFinished = state.isFinished
                    val map = HashMap<String, String>()
                    // For example, with hasPrice true and no store or device options, the body is
                    // the CID, the formatted date and
                    // <include-supplements>1</include-supplements>, with nothing else appended.
                    var requestXml = "<CID>" + issueKey + "</CID><issueDate>" +
                        IssueRequests.createDateFormat().format(date) +
                        "</issueDate>" +
                        (if (hasPrice) "<include-supplements>1</include-supplements>" else "")
                    var sku: String? = null
                    var token: String? = null
                    if (AppContainer.current().appConfiguration.billing.googleStoreEnabled) {
                        requestXml += "<google-store>1</google-store>"
                        if (subscription != null) {
                            sku = subscription.sku
                            token = subscription.token
                            // The SKU and token are sent only as a pair, but both are kept once
                            // read, so either one being non-null later keeps product ids out of
                            // the response.
                            if (sku != null && token != null) {
                                requestXml += String.format("<sku>%s</sku>", sku)
                                requestXml += String.format("<token>%s</token>", token)
                                if (!TextUtils.isEmpty(subscription.userId)) {
                                    requestXml += String.format("<userid>%s</userid>", subscription.userId)
                                }
                            }
                        }
                    }
                    if (isFinished) {
                        requestXml += "<skip-message-queue>1</skip-message-queue>"
                    }
                    // The service is asserted non-null here, so a null service throws
                    // NullPointerException before any request is sent.
                    if (service!!.requiresDeviceIds()) {
                        val environmentConfig = AppContainer.current().environmentConfig
                        requestXml += "<advertising-id>" + environmentConfig.advertisingId + "</advertising-id>" +
                            "<vendor-id>" + environmentConfig.vendorId + "</vendor-id>"
                        val idsPreference = IdsUpdatePreference(AppContainer.current().appContext)
                        // When the force flag is added, markUpdated is called on the preference in
                        // the same step.
                        if (idsPreference.shouldForceUpdate()) {
                            requestXml += "<force-update-ids>1</force-update-ids>"
                            idsPreference.markUpdated()
                        }
                    }
                    val productIds = LinkedList<Any?>()
                    val bundleProducts = LinkedList<BundleProduct>()
                    with(ServerRequest("get-issues", false)) {
                        extraXml = requestXml
                        // The parsers write into map, productIds and bundleProducts, which are
                        // read after sendRequestDefault returns.
                        responseElement.getChild("issue").setStartElementListener(AttributeStartListener(map, 1))
                        responseElement.getChild("products").getChild("product-id")
                            .setStartElementListener(IapProductParser(date, productIds))
                        responseElement.getChild("internal-bundle-products").getChild("bundle")
                            .setStartElementListener(BundleProductParser(bundleProducts))
                        responseElement.getChild("external-service")
                            .setStartElementListener(ExternalServiceResponseListener(map))
                        sendRequestDefault(service, null)
                    }
                    // Products are only passed on when no store purchase token was sent
                    val products = if (productIds.size > 0 && sku == null && token == null) productIds else null
                    val issuesResponse = GetIssuesResponse(map, products, bundleProducts, service, hasPrice, isFinished, false, null)
                    response = issuesResponse
                    // isLimited comes from the helper, not from the response.
                    issuesResponse.isLimited = isLimited
                    // A result of "0" resyncs the repository under a lock on it, hides the
                    // matching issue, clears its first-download flag and then polls whether it is
                    // ready.
                    if ("0" == map["result"]) {
                        val store = issueRepository
                        synchronized(store) {
                            store.sync(state.service)
                        }
                        val issue = issueRepository.findByPrefixAndDate(issueKey, date)
                        if (issue != null) {
                            issue.isVisible = false
                            issue.isFirstDownload = false
                        }
                        // Wait up to five seconds for the issue to become ready
                        var maxTime = 5000L
                        // Polls every 250 ms, so there are at most 20 sleeps. The loop ends early
                        // on an interrupt, a missing issue or readiness, and an interrupt during a
                        // sleep throws InterruptedException out of call.
                        while (!Thread.currentThread().isInterrupted && issue != null && !issue.isReadyForDisplay && maxTime > 0L) {
                            Thread.sleep(250L)
                            maxTime -= 250L
                        }
                    } else {
                        // For any other result the response gets an issue-title attribute: the
                        // newspaper's title, or an empty string when no newspaper is found.
                        val newspaper = serviceStore.findNewspaper(state.service, state.issueKey)
                        issuesResponse.attributes.put("issue-title", if (newspaper != null) newspaper.title else "")
                    }
                }
                response
            }
        }
    }
}
