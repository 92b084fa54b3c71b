package app.feed.adapter

import android.view.View

/**
 * DetailedHolderAttachListener
 *
 * Detached: removes both title and description layout listeners to prevent
 * stale callbacks after recycle.
 */
class DetailedHolderAttachListener(private val holder: DetailedArticleHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}
    override fun onViewDetachedFromWindow(view: View) {
        // Uses the holder's current fields, so only the listeners from the latest bind are
        // removed.
        holder.titleView.removeOnLayoutChangeListener(holder.titleListener)
        // Safe call, because the description view and its listener may be absent.
        holder.descriptionView?.removeOnLayoutChangeListener(holder.descriptionListener)
    }
}
