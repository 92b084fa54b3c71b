package payment

import androidx.lifecycle.ViewModel
import app.common.IssuePeriod
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

/**
 * What the premium confirmation screen confirms: the title, the issue subscription frequency, and
 * how the screen continues. Kept across configuration changes.
 */
class PremiumConfirmationViewModel : ViewModel() {
    var currentNewspaper: NewspaperInfo? = null
    var issueSubscriptionFrequency: IssuePeriod? = null
    var shouldSkipDownloading: Boolean = true
    var isStateWithWarning: Boolean = false

    /** The screen offers to open the title (a title is known and its download is not skipped). */
    val isOpenTitleState: Boolean
        get() = currentNewspaper != null && !shouldSkipDownloading

    /** An issue download the screen started is under way. */
    var isProcessing: Boolean = false

    /** The title's issue can be downloaded: a title is known and its download is not skipped. */
    fun canDownload(): Boolean = currentNewspaper != null && !shouldSkipDownloading
}
