/*
 * Implements several callback interfaces over one wrapped target, and each method casts target to
 * the type its own interface needs, so an instance works only for the methods matching what it
 * wraps. test and a call target as a function. apply clears dropped-event rows and stamps an
 * upload time in an events database. onAuthorized reloads server settings and closes the settings
 * activity. d works out an AccessStatus for the IssueViewModel's issue and passes the result to
 * the emitter it receives.
 */
package app.click

import android.database.sqlite.SQLiteDatabase
import app.account3.DeviceAuthorizer
import app.api.ApiRequest
import app.common.AccessStatus
import app.factories.AppSessionInfo
import app.ids.ForceUpdateIdsFlag
import app.issues.IssuesResponseMapper
import app.di3.ListMapper
import app.settings.ServerSettingsActivity
import app.transport.RequestSender
import app.ads2.s6_2
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.ui.IssueViewModel
import java.util.ArrayList

class MultiListener(val target: Any?) : BaseRenderView.RenderListener, nr.j_2<Any?>, DeviceAuthorizer.AuthorizationListener,
    nr.b_2<Any?, Any?>, kr.x_2<Any?>, f7.z_2.a_2<Any?, Any?>, xc.a_2.a_3<Any?> {
    override fun test(o: Any?): Boolean {
        // The wrapped function must return a Boolean, otherwise the cast of its result throws.
        return (target as (Any?) -> Any?).invoke(o) as Boolean
    }

    override fun a(o: Any?, o2: Any?) {
        val arg3 = target as (Any?, Any?) -> Any?
        arg3.invoke(o, o2)
    }

    override fun apply(o: Any?): Any? {
        val c = target as f7.z_2
        val eventsDb = o as SQLiteDatabase
        // Deletes every row of log_event_dropped, then writes the value from c.c.a() into
        // last_metrics_upload_ms. The number is concatenated straight into the SQL text.
        eventsDb.compileStatement("DELETE FROM log_event_dropped").execute()
        eventsDb.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + c.c.a()).execute()
        return null
    }

    override fun onAuthorized(authorized: Boolean, service: Service?) {
        val c = target as ServerSettingsActivity
        // Settings reload only when a current service exists. The progress dialog is hidden and
        // the activity finished the same way whether authorized is true or false.
        val b = c.getSettings()
        val service3 = b.serviceRepository.getCurrentService()
        if (service3 != null) {
            b.settingsLoader.load("", service3)
        }
        c.hideProgressDialog()
        c.finish()
    }

    override fun c(provider: xc.b_2<Any?>) {
        val c = target as bc.c_2
        s6_2.b.h("Crashlytics native component now available.")
        c.b.set(provider.get() as bc.a_2)
    }

    // Resolves the access status of the current issue and hands it to the emitter
    override fun d(v: kr.v_2<Any?>) {
        val c = target as IssueViewModel
        val issueDetails = c.state.issueDetails
        val service = issueDetails.service
        // A missing or offline service skips the request and emits a default AccessStatus with the
        // same field values as the no-date case below.
        if (service != null && !service.offline) {
            val _issuesRepository = c.issueRepository
            val issueKey = issueDetails.cid
            val issueDetails2 = c.state.issueDetails
            val issueDate = issueDetails2.issue.date
            val issueService = issueDetails2.service
            val _issueObservable: kr.u_2<*>
            // Without an issue date no request is built, and the default status is wrapped into
            // the observable instead.
            if (issueDate == null) {
                val inaccessibleInfo = AccessStatus(false, true, ArrayList<IapProduct>(), 0, false, "")
                _issueObservable = kr.u_2.r(inaccessibleInfo)
            } else {
                val context = _issuesRepository.sessionInfo
                val data = StringBuilder()
                // The request body always starts with CID, the ISO-formatted issue date and
                // emulate=1. After that come google-store, advertising and vendor ids, and
                // force-update-ids, each only when its condition holds.
                data.append("<CID>" + issueKey + "</CID><issueDate>" +
                        AppSessionInfo.DateFormatFactory.createIsoDateFormat().format(issueDate) +
                        "</issueDate><emulate>1</emulate>")
                // The google-store marker is sent only when the configured store is not
                // third-party.
                if (!context.appConfiguration.store.isThirdPartyStore) {
                    data.append("<google-store>1</google-store>")
                }
                if (issueService.usesDeviceIds()) {
                    data.append("<advertising-id>" + context.generalInfo.advertisingId + "</advertising-id>")
                    data.append("<vendor-id>" + context.generalInfo.vendorId + "</vendor-id>")
                    val forceUpdateChecker = ForceUpdateIdsFlag(context.context)
                    // The force-update flag is sent once and cleared right away, so later requests
                    // leave it out unless something sets it again.
                    if (forceUpdateChecker.isSet()) {
                        data.append("<force-update-ids>1</force-update-ids>")
                        forceUpdateChecker.clear()
                    }
                }
                val params = issueService.getRequestParams()
                val request = ApiRequest(params, "get-issues", data.toString())
                // RequestSender.send returns the XML directly, so the network request runs here
                // inside d before the response is mapped.
                val xml = RequestSender.send(context.requestHelper, request)
                val util = ListMapper(IssuesResponseMapper(_issuesRepository), 0)
                _issueObservable = xr.s(xml, util).t(gs.a_2.c)
            }
            val result = _issueObservable.e()
            (v as xr.b_2.a_2<Any?>).b(result)
        } else {
            val emptyInfo = AccessStatus(false, true, ArrayList<IapProduct>(), 0, false, "")
            (v as xr.b_2.a_2<Any?>).b(emptyInfo)
        }
    }
}
