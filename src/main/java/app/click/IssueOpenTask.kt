/*
 * Records that an issue was opened. It reports the opening to analytics, subscribes the custom
 * profile tracker's observable for the issue metadata, and bumps a persisted open counter in app
 * preferences. Once the counter reaches ten, it fires a ten-opens analytics event a single time,
 * guarded by a stored boolean flag.
 */
package app.click

import app.account2.DispatchingHandler
import app.di4.AppContainer
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.analytics.customprofiles.ErrorReportingRef2
import com.evsanor.pressreader.android.core.analytics.customprofiles.IssueOpenAction
import java.util.concurrent.Callable
import timber.log.Timber
import io.reactivex.internal.functions.Functions

class IssueOpenTask(val newspaperView: NewspaperView) : Callable<Unit> {
    override fun call() {
        newspaperView.analytics.trackIssueOpened(newspaperView, newspaperView.currentItem)
        val customProfileTracker = newspaperView.customProfileTracker
        val issue = newspaperView.currentItem.getMetadata()
        // Emitted values go to a handler wrapping IssueOpenAction and errors go to one wrapping
        // ErrorReportingRef2 with Timber.Forest, while the completion and subscription callbacks
        // are empty.
        customProfileTracker.observeIssue(issue).subscribe(DispatchingHandler(IssueOpenAction(issue), 1), DispatchingHandler(ErrorReportingRef2(Timber.Forest), 3), Functions.EMPTY_ACTION, Functions.emptyConsumer())
        val appState = AppContainer.current().appState
        // A missing counter reads as 0, so the first opening stores 1.
        val issueOpens = appState.preferences.getInt("issue_opens_count", 0) + 1
        appState.preferences.edit().putInt("issue_opens_count", issueOpens).apply()
        val issueOpened = 10
        // On the tenth opening the counter becomes 10 and the flag is still false, so
        // trackTenIssueOpens fires and issue_10_opens is set. At 11, 12 and later the flag blocks
        // it.
        if (issueOpens >= issueOpened
            && !appState.preferences.getBoolean("issue_10_opens", false)) {
            newspaperView.analytics.trackTenIssueOpens()
            PrefsHelper.putBooleanPref(appState.preferences, "issue_10_opens", true)
        }
    }
}
