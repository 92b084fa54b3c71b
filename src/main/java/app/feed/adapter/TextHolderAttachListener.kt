package app.feed.adapter

import android.view.View

/**
 * TextHolderAttachListener
 *
 * Detached from window: removes the ImageTextLayoutListener from descriptionView.
 */
class TextHolderAttachListener(private val holder: TitleImageHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}
    override fun onViewDetachedFromWindow(view: View) {
        // Only the listener stored last is removed; listeners added by earlier binds stay
        // attached.
        holder.descriptionView.removeOnLayoutChangeListener(holder.titleListener)
    }
}
