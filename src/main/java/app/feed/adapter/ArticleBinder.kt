package app.feed.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import articles.Issue
import java.util.Date
import java.util.Locale

/**
 * Fills the text parts of article cards: titles with the reader's search words marked, the
 * publication line and the date lines.
 */
object ArticleBinder {

    private const val ELLIPSIS = "\u2026"

    /**
     * The title, or emptyText when there is none, with every occurrence of a keyword in bold.
     * With a positive maxLength longer text is cut to that many characters, ending in an
     * ellipsis.
     */
    fun buildTitle(context: Context, text: String, emptyText: String, keywords: List<String>?, maxLength: Int): Spannable {
        var value = if (text.isEmpty()) emptyText else text
        if (maxLength > 0 && value.length > maxLength) {
            value = value.substring(0, maxOf(0, maxLength - 1)).trimEnd() + ELLIPSIS
        }
        val spannable = SpannableString(value)
        if (!keywords.isNullOrEmpty()) {
            val lower = value.lowercase(Locale.getDefault())
            for (keyword in keywords) {
                if (keyword.isBlank()) {
                    continue
                }
                val word = keyword.lowercase(Locale.getDefault())
                var start = lower.indexOf(word)
                while (start >= 0) {
                    spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + word.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    start = lower.indexOf(word, start + word.length)
                }
            }
        }
        return spannable
    }

    /**
     * How long ago the article was published, e.g. "5 minutes ago"; empty without a date.
     */
    fun formatDateLabel(context: Context, date: Date?): CharSequence {
        if (date == null) {
            return ""
        }
        return DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * The date of the issue the article appeared in, in the device's date format; empty
     * without a date.
     */
    fun buildByline(context: Context, issue: Issue): CharSequence {
        val date = issue.date ?: return ""
        return DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)
    }

    /**
     * Shows the publication of the issue in the view, followed by the issue date when withDate
     * is set; the view is hidden when the issue has no title.
     */
    fun bindSubtitle(issue: Issue, view: TextView, withDate: Boolean) {
        val title = issue.title
        if (title.isNullOrEmpty()) {
            view.visibility = View.GONE
            view.text = null
            return
        }
        view.visibility = View.VISIBLE
        view.text = if (withDate && issue.date != null) {
            title + " \u00b7 " + buildByline(view.context, issue)
        } else {
            title
        }
    }
}
