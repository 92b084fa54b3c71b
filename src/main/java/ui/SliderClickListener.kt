/*
 * Click handler whose action code chooses both what the receiver is cast to and what it does. Code
 * 0 treats the receiver as a BaseFragment and navigates to its mainRouter. Any other code treats
 * it as a PageSliderView and scrolls its sections.
 */
package ui

import android.view.View
import app.base.BaseFragment
import app.di4.AppContainer
import app.navigation.NavigationController
import com.evsanor.pressreader.android.pageslider.PageSliderView

class SliderClickListener(val receiver: Any, val actionCode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionCode) {
            ACTION_NAVIGATE -> {
                // A receiver whose type doesn't match the code makes this cast throw a
                // ClassCastException.
                val fragment = receiver as BaseFragment
                val navigationController: NavigationController = AppContainer.getInstance().navigationController
                navigationController.navigate(fragment.mainRouter, false)
            }
            else -> {
                (receiver as PageSliderView).scrollSections(false)
            }
        }
    }

    private companion object {
        const val ACTION_NAVIGATE = 0
    }

}
