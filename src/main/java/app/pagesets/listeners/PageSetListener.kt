package app.pagesets.listeners

import android.view.View
import app.comments.model.PageSetReference

/**
 * Told when a page of a page set is picked.
 */
interface PageSetListener {
    fun onPageSetSelected(reference: PageSetReference, source: View?)
}
