package issueview

import app.common.IssueItem
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import issuestate.IssueState
import issuestate.IssueStatus
import java.util.Date

/**
 * What the issue screen shows: the selected publication and issue, the main action and the
 * options around it. The view model publishes a new copy for every change.
 */
data class IssueViewState(
    val newspaper: Publication? = null,
    val title: String? = null,
    val displayName: String? = null,
    /** Masthead image; empty when only the title is shown. */
    val mastheadImage: String? = null,
    val issueItem: IssueItem? = null,
    val issueDate: Date? = null,
    val issueDates: List<com.evsanor.pressreader.android.core.catalog.IssueDateInfo>? = null,
    /** Set for the selection made while the screen opens. */
    val isInitialSelection: Boolean = false,
    val subItems: List<IssueState.Section>? = null,
    val action: IssueAction = IssueAction.Read,
    /** Name of the string resource labelling the main action. */
    val actionLabel: String? = null,
    val isActionVisible: Boolean = false,
    val showSubscribe: Boolean = false,
    val hasProduct: Boolean = false,
    val isSubscriber: Boolean = false,
    val subscriberCount: Int = 0,
    val isLoading: Boolean = false,
    val downloadProgress: NewspaperDownloadProgress.Status = NewspaperDownloadProgress.Status.None,
    val isFavorite: Boolean = false,
    val isOnline: Boolean = true,
    val isOffline: Boolean = false,
    val isLimited: Boolean = false,
    val isRadioAvailable: Boolean = false,
    /** The checkbox under the action: auto download, or supplements when that option shows. */
    val isOptionChecked: Boolean = false,
    val showSupplementsOption: Boolean = false,
    val showUpdateBanner: Boolean = false,
    val issueStatus: IssueStatus? = null,
    val serviceChoice: ServiceChoice? = null,
    val serviceOffer: Any? = null
) : mvi.ViewState
