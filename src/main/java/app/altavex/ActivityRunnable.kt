package app.altavex

import app.click.BaseReaderActivity
import com.evsanor.pressreader.android.ui.IssueViewModel
import g2.CampaignRunnable
import app.ixdarix.NewspaperOpenPresenter
import app.ixdarix.NewspaperOpener
import io.reactivex.functions.Action
import qj.ActivityUtils

/**
 * Type 0 opens the campaign issue for a GiftedIssueCampaignFragment; any other type treats target
 * as an IssueViewModel.
 */
class ActivityRunnable(val target: Any, val type: Int) : Action {
    override fun run() {
        when (type) {
            0 -> {
                (this.target as GiftedIssueCampaignFragment).let { fragment ->
                    NewspaperOpener.openNewspaper(
                        ActivityUtils.getBaseActivity(fragment.activity) as BaseReaderActivity,
                        NewspaperOpenPresenter.OpenOptions(fragment.campaign.issue).apply {
                            // The open refreshes the issue even when a local copy exists.
                            forceRefresh = true
                            // Once ready the issue opens by itself, and CampaignRunnable type 2
                            // then runs for the fragment.
                            autoOpen = true
                        },
                        CampaignRunnable(fragment, 2)
                    )
                }
            }
            else -> {
                (this.target as IssueViewModel).subscribeToIssueUpdates()
            }
        }
    }
}
