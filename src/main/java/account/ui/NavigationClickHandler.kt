package account.ui

import android.view.View
import app.ui.FreeTrialExpiredFragment
import ui.ArticleFlowFragment

/**
 * Kind 1: the "more" button of the article flow's toolbar opens the translation options.
 * Kind 3: the main button of the free-trial card: subscribe (sign in) when the trial has
 * expired, otherwise keep reading.
 */
class NavigationClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            1 -> (target as ArticleFlowFragment).showInfoDialog()
            3 -> (target as FreeTrialExpiredFragment).run {
                if (isFreeTrialExpired()) listener?.onSignInClicked() else listener?.onKeepReading()
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
