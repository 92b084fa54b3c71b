/*
 * Toggles the flagged state of a publication and updates a favourite icon to match. The
 * publication lives in a shared Ref.ObjectRef, so the one found on the first click is kept for
 * later clicks and is seen by any other holder of the same ref.
 */
package ui

import android.view.View
import android.widget.ImageView
import app.events.PageModes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import app.bus.EventBus
import kotlin.jvm.internal.Ref

class FavouriteClickListener(
    newspaperRef: Ref.ObjectRef<Publication?>,
    owner: ArticleFlowFragment,
    icon: ImageView
) : View.OnClickListener {
    var newspaperRef: Ref.ObjectRef<Publication?> = newspaperRef
    var owner: ArticleFlowFragment? = null
    var icon: ImageView? = null

    init {
        this.newspaperRef = newspaperRef
        this.owner = owner
        this.icon = icon
    }

    override fun onClick(v: View) {
        // If the lookup returns null, the click does nothing and the lookup runs again on the next
        // click.
        if (newspaperRef.element == null) newspaperRef.element = ArticleFlowFragment.findCatalogItem(owner!!)
        val p = newspaperRef.element
        if (p != null) {
            p.flagged = !p.flagged
            icon!!.setImageResource(if (p.flagged) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            EventBus.instance.post(PageModes(PageModes.Mode.Favorites))
        }
    }
}
