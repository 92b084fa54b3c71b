/*
 * Sets the list's top offset to the fixed start-section spacing from resources, doing nothing
 * while the list view is null.
 */
package app.localstore

import android.view.View

import com.evsanor.camdennews.android.R

internal fun PublicationsListFragment.applyTopOffset(view: View) {
    val additionalSpace =
            view.resources.getDimensionPixelOffset(
                    R.dimen.publications_start_section_spacing
            )
    listView?.setTopOffset(additionalSpace)
}
