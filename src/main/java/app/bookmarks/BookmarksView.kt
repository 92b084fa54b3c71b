package app.bookmarks

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The bookmarks of the reader; a progress bar shows over it until the bookmarks call answers.
 */
class BookmarksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }
}
