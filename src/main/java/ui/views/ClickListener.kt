/*
 * Routes a click to the target chosen by kind. Kind 0 forwards to the featured adapter's callback,
 * 1 decreases the font in the navigation panel, 2 calls performAction(false) on the library view
 * model, 3 confirms a premium dialog, and any other value shows the translation disclaimer.
 */
package ui.views

import android.view.View
import app.events.PageModes
import app.issues.MyLibraryViewModel
import payment.PremiumConfirmationFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ClickListener(private val target: Any, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // The target must have the type that the chosen kind casts it to, or the cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                (this.target as FeaturedThumbnailAdapter).listener?.onClick(v!!)
            }
            1 -> {
                (this.target as NewspaperViewNavigationPanel).handleAction(PageModes.Command.FontDecrease)
            }
            2 -> {
                (this.target as MyLibraryViewModel).performAction(false)
            }
            3 -> {
                val fragment = this.target as PremiumConfirmationFragment
                // This is read before dismiss() is called, and that value is what proceed
                // receives.
                val activityAsBase = fragment.activityAsBase
                fragment.dismiss()
                if (fragment.getViewModel().shouldProceed()) {
                    fragment.proceed(activityAsBase, true)
                }
            }
            else -> {
                val articleView = this.target as ArticleDetailsView
                articleView.userNotification
                    .create(articleView.context, null, articleView.context.getString(R.string.translation_disclaimer))
                    .show()
            }
        }
    }
}
