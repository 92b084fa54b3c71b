/*
 * Click listener whose action id picks the branch and the target's type. Id 0 runs a
 * page-controller action, 1 switches a search screen to publication search and loads it, and any
 * other id lowers the text scale.
 */
package app.service

import android.view.View
import android.widget.SeekBar
import app.account5.AccountFragment
import app.di4.AppContainer
import app.reading.TextStyles
import app.search.SearchFragment
import app.search.model.SearchMode

class ViewActionClickListener(
    private val target: Any,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(actionId) {
            0 -> {
                val target = target as AccountFragment
                // The dialog router is used when set; otherwise the screen's router fragment is
                // used.
                target.pageController.runOrPostponeAction(target.dialogRouter ?: target.routerFragment, false, false, null)
            }
            1 -> {
                val target = target as SearchFragment
                target.viewModel.mode.setValue(SearchMode.PublicationsSearch)
                target.viewModel.load()
            }
            else -> {
                val target = target as SeekBar
                TextStyles.decreaseScale()
                // Mirrors the increase path. With max 10, base is 5, so a scale of -1 sets
                // progress to 4.
                val base = (target.max + 1) / 2
                target.progress = AppContainer.current().state.currentFontScale() + base
            }
        }
    }

}
