/*
 * Runs an action chosen by type on target. Type 0 opens the newspaper of a gifted-issue campaign
 * fragment, and every other type subscribes an IssueViewModel to favorite changes. The target's
 * class must match the type, or the cast throws ClassCastException.
 */
package app.altavex

import app.click.BaseReaderActivity
import com.evsanor.pressreader.android.ui.IssueViewModel
import app.ixdarix.NewspaperOpenPresenter
import app.ixdarix.NewspaperOpenHelper
import io.reactivex.functions.Action
import app.navigation.ActivityUtils

class ActivityRunnable(val target: Any, val type: Int) : Action {
    override fun run() {
        when (type) {
            // The fragment's activity is resolved through ActivityUtils and must be a
            // BaseReaderActivity, or the cast fails.
            0 -> {
                (this.target as GiftedIssueCampaignFragment).let { fragment ->
                    NewspaperOpenHelper.openWithOptions(
                        ActivityUtils.getActivity(fragment.activity) as BaseReaderActivity,
                        NewspaperOpenPresenter.OpenOptions(fragment.campaign.newspaper).apply {
                            forceRefresh = true
                            // Once ready the issue opens by itself, and the campaign screen
                            // then closes.
                            openAfterLoad = true
                        },
                        Runnable { fragment.finish() }
                    )
                }
            }
            else -> {
                (this.target as IssueViewModel).subscribeToFavoriteChanges()
            }
        }
    }
}
