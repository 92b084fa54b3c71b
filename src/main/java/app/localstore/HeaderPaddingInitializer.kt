/*
 * Applies list spacing once a view is available, ignoring the view argument itself. The catalog
 * keeps its left, right and bottom padding but takes the given top padding. A spacing decoration
 * is added that leaves publications header views out.
 */
package app.localstore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.SpacingDecoration
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView

internal class HeaderPaddingInitializer(
    private val catalog: RecyclerView,
    private val paddingTop: Int,
    private val spacing: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        catalog.setPadding(
            catalog.getPaddingLeft(),
            paddingTop,
            catalog.getPaddingRight(),
            catalog.getPaddingBottom()
        )

        val decoration = SpacingDecoration(spacing).apply {
            excludedViewTypes = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
        }
        catalog.addItemDecoration(decoration)
    }
}
