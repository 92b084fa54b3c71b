package menu

import app.menu.CaptionMenuItem
import app.menu.MenuAction
import com.evsanor.camdennews.android.R

/**
 * The save-to-collection item; its icon and state show whether the article is saved already, and
 * its caption names the collections.
 */
class CollectionMenuItem(title: String, caption: String, action: MenuAction) :
    CaptionMenuItem(R.drawable.ic_bookmark, title, caption, action) {

    /** The caption naming the collections that hold the article. */
    var collectionsLabel: String?
        get() = caption
        set(value) {
            caption = value
        }

    fun setSaved(saved: Boolean) {
        activated = saved
        iconRes = if (saved) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
    }
}
