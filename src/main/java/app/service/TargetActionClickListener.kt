/*
 * Shared click listener where the action id fixes the types of the target and the argument. Id 0
 * opens account links, 1 opens a fragment through a nav bar's navigation, and any other id opens
 * an article image's link. A mismatched pairing fails with ClassCastException on click.
 */
package app.service

import android.view.View
import app.account.AccountLinks
import app.account5.AccountFragment
import app.navigation.NavBarBuilder
import articles.ArticleImage
import articles.LinkArticle
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class TargetActionClickListener(
    private val target: Any,
    private val actionArgument: Any,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionId) {
            0 -> {
                val target = target as View
                val actionArgument = actionArgument as AccountFragment
                // Opens the account links using the clicked view's context, passing the screen's
                // view disposables along.
                AccountLinks.open(target.context, actionArgument.viewDisposables)
            }
            1 -> {
                val target = target as NavBarBuilder
                val actionArgument = actionArgument as RouterFragment
                target.navigation.openFragment(actionArgument)
            }
            else -> {
                val target = target as ArticleDetailsView
                val actionArgument = actionArgument as ArticleImage
                // This cast throws if the ArticleImage given is not a LinkArticle.
                target.openLink((actionArgument as LinkArticle).link)
            }
        }
    }

}
