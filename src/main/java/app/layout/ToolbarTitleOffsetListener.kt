/*
 * Animates the toolbar title as the app bar collapses. The collapse fraction drives the title's
 * horizontal shift, vertical shift and scale around a left-centre pivot. A compact-title
 * configuration then overrides these with a fixed small, shifted title that follows the offset. A
 * toolbar marked alwaysCollapsed is left untouched.
 */
package app.layout

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import app.di4.AppContainer

class ToolbarTitleOffsetListener(
    private val toolbar: PublicationsToolbar
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!toolbar.alwaysCollapsed) {
            val totalScrollRange = appBarLayout.totalScrollRange
            // collapsed fraction of the app bar, 0 when it cannot scroll
            val offset: Float = if (totalScrollRange != 0) {
                // E.g. range 200 and offset -100 give 0.5.
                Math.abs(verticalOffset.toFloat() / totalScrollRange)
            } else {
                0.0f
            }
            toolbar.toolbarTitle.translationX = toolbar.titleOffsetX * offset
            toolbar.toolbarTitle.translationY = if (toolbar.hasVisibleFilters()) {
                // Runs from -titleOffsetY when expanded to 0 when fully collapsed.
                toolbar.titleOffsetY * (offset - 1)
            } else {
                0f
            }
            toolbar.toolbarTitle.pivotX = 0.0f
            toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
            // Scale runs from 1.0 when expanded to 0.6 when collapsed; at 0.5 it is 0.8.
            val scale = 0.6f + ((1 - offset) * 0.4f)
            toolbar.toolbarTitle.scaleX = scale
            toolbar.toolbarTitle.scaleY = scale
            if (AppContainer.current().configuration().ui.compactToolbarTitle) {
                toolbar.toolbarTitle.translationX = toolbar.titleOffsetX
                // This uses the toolbar's own totalScrollRange; 200 with offset -50 gives -150.
                toolbar.toolbarTitle.translationY =
                    -((toolbar.totalScrollRange) + verticalOffset).toFloat()
                toolbar.toolbarTitle.pivotX = 0.0f
                toolbar.toolbarTitle.pivotY = (toolbar.toolbarTitle.height / 2).toFloat()
                toolbar.toolbarTitle.scaleX = 0.6f
                toolbar.toolbarTitle.scaleY = 0.6f
            }
        }
    }

}
