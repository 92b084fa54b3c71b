package app.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The view of a feed of comments. Links in the comments are opened through a [LinkHandler].
 */
class CommentsFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Opens the links of a comment; the outer view gives the context they are opened from.
     */
    interface LinkHandler {
        fun getOuter(): View
    }
}
