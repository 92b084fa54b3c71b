package app.feed.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.catalog.items.ArticleItem
import app.feed.ArticleListener
import articles.Article
import articles.Issue
import com.bumptech.glide.Glide
import images.ArticleImageUrls
import com.evsanor.camdennews.android.R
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
    /**
     * Cards spanning at least this many of the row's twelve columns show the summary and the image.
     */
    private const val WIDE_LAYOUT = 6

    /**
     * A card in its default size: title, category and image, without the summary.
     */
    fun bindPlain(listener: ArticleListener, item: ViewGroup, article: Article?, articleCategory: String?) {
        bindCard(listener, item, article, 0, articleCategory, null, false)
    }

    /**
     * A card sized to layoutSize of the row's twelve columns; wide cards show the summary too.
     */
    fun bindStyled(listener: ArticleListener, item: ViewGroup, article: Article?, layoutSize: Int, articleCategory: String?) {
        bindCard(listener, item, article, layoutSize, articleCategory, null, false)
    }

    /**
     * A preview card; the options say which parts are left out.
     */
    fun bindArticle(listener: ArticleListener, item: ViewGroup, article: Article?, options: ArticleItem.ArticleItemOptions?) {
        bindCard(listener, item, article, 0, null, options, false)
    }

    /**
     * A card sized to layoutSize columns, its title in bold when highlighted.
     */
    fun bindArticle(listener: ArticleListener, item: ViewGroup, article: Article?, layoutSize: Int, highlighted: Boolean) {
        bindCard(listener, item, article, layoutSize, null, null, highlighted)
    }

    /**
     * The lead card of a group, sized to layoutSize columns.
     */
    fun bindLeadArticle(listener: ArticleListener, item: ViewGroup, article: Article?, layoutSize: Int, options: ArticleItem.ArticleItemOptions?) {
        bindCard(listener, item, article, layoutSize, null, options, false)
    }

    /**
     * A card over the full row width.
     */
    fun bindMaximizedArticle(listener: ArticleListener, item: ViewGroup, article: Article?, highlighted: Boolean) {
        bindCard(listener, item, article, 12, null, null, highlighted)
    }

    private fun bindCard(
        listener: ArticleListener,
        item: ViewGroup,
        article: Article?,
        layoutSize: Int,
        category: String?,
        options: ArticleItem.ArticleItemOptions?,
        highlighted: Boolean
    ) {
        // An empty slot stays in the layout but shows nothing and takes no taps.
        if (article == null) {
            item.visibility = View.INVISIBLE
            item.setOnClickListener(null)
            return
        }
        item.visibility = View.VISIBLE
        val context = item.context
        val wide = layoutSize >= WIDE_LAYOUT

        item.findViewById<TextView>(R.id.title)?.apply {
            val title = buildTitle(context, article.getTitleBlock(true)?.text ?: "", article.emptyText ?: "", article.keywords, 0)
            if (highlighted) {
                title.setSpan(StyleSpan(Typeface.BOLD), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = title
        }
        item.findViewById<TextView>(R.id.category)?.apply {
            val label = category ?: article.getSectionName()
            text = label
            visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        item.findViewById<TextView>(R.id.subtitle)?.apply {
            val value = if (options?.useSubtitle == true) article.getSubtitle()?.text else if (wide) article.getSummary()?.text else null
            text = value
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        item.findViewById<TextView>(R.id.status)?.apply {
            val issue = article.issue
            if (issue == null || options?.hideStatus == true) {
                visibility = View.GONE
            } else {
                bindSubtitle(issue, this, wide)
            }
        }
        item.findViewById<ImageView>(R.id.image)?.let { image ->
            // The page image chosen for the article goes first, else its first picture.
            val picture = article.topImage ?: article.getImages().firstOrNull()
            if (picture == null) {
                image.visibility = View.GONE
                Glide.with(image).clear(image)
            } else {
                image.visibility = View.VISIBLE
                Glide.with(image).load(ArticleImageUrls.fullUrl(null, picture)).into(image)
            }
        }
        item.setOnClickListener { listener.openArticle(article, it) }
    }

    /**
     * A card in its default size, its title in bold when highlighted.
     */
    fun bindArticle(listener: ArticleListener, item: ViewGroup, article: Article?, highlighted: Boolean) {
        bindCard(listener, item, article, 0, null, null, highlighted)
    }

    /**
     * A card sized to layoutSize columns, its title in bold when highlighted.
     */
    fun bindArticleSized(listener: ArticleListener, item: ViewGroup, article: Article?, layoutSize: Int, highlighted: Boolean) {
        bindCard(listener, item, article, layoutSize, null, null, highlighted)
    }

    /**
     * A card sized to layoutSize columns under its category label.
     */
    fun bindWithLayout(listener: ArticleListener, item: ViewGroup, article: Article?, layoutSize: Int, articleCategory: String?) {
        bindCard(listener, item, article, layoutSize, articleCategory, null, false)
    }

    /**
     * A card in its default size under its category label.
     */
    fun bindSimple(listener: ArticleListener, item: ViewGroup, article: Article?, articleCategory: String?) {
        bindCard(listener, item, article, 0, articleCategory, null, false)
    }

    /**
     * A holder showing one article over the full row width.
     */
    fun bindSingle(listener: ArticleListener, item: View, article: Article?) {
        bindCard(listener, item as ViewGroup, article, 12, null, null, false)
    }

    /**
     * Shows a publication in a text view: its masthead image when imageUrl is given (the title
     * then gives way to it once the image is loaded), else its title.
     */
    fun bindImage(title: String?, imageUrl: String?, view: TextView) {
        view.text = title
        // The load last started into this view is kept on the view (a view target), so a
        // rebound view drops it.
        Glide.with(view).clear(view)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (imageUrl == null) return
        Glide.with(view).load(imageUrl).override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL)
            .into(object : com.bumptech.glide.request.target.CustomViewTarget<TextView, android.graphics.drawable.Drawable>(view) {
            override fun onResourceReady(resource: android.graphics.drawable.Drawable,
                                         transition: com.bumptech.glide.request.transition.Transition<in android.graphics.drawable.Drawable>?) {
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                view.text = ""
            }

            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {}

            override fun onResourceCleared(placeholder: android.graphics.drawable.Drawable?) {}
        })
    }
}
