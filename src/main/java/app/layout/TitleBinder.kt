package app.layout

import android.widget.TextView

object TitleBinder {
    /**
     * Shows the title in the view; an empty or missing title shows the fallback instead.
     */
    @JvmStatic
    fun bind(view: TextView, title: String?, fallback: String?) {
        view.text = if (title.isNullOrEmpty()) fallback else title
    }
}
