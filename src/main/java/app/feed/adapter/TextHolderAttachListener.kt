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
        // The listener stored last is removed; TitleImageHolder removes earlier ones as it binds.
        holder.descriptionView.removeOnLayoutChangeListener(holder.titleListener)
    }
}
