/*
 * Fills the collections dialog's title view from a resource holding a Publication, binding it
 * through ArticleBinder with the dialog's disposables.
 */
package app.collections2

import android.widget.TextView
import app.feed.adapter.ArticleBinder
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import app.common.Resource

internal class CollectionTitleUpdater(
    private val dialog: CollectionsDialog
) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
// A null resource or null data returns early, leaving the title as it was.
val publication = resource?.data as Publication? ?: return
// Nothing is bound when the dialog has no view yet or no title view.
dialog.view?.findViewById<TextView>(R.id.oem_collections_title)?.let {
    ArticleBinder.bindTitle(dialog.disposables, publication, it)
}

    }
}
