/*
 * Shows a recommendation card whose title, description and action button depend on the card's
 * status. The views are looked up by id and kept nullable, so any root carrying those ids works.
 * The companion's createRecommendedCardView builds such a root in code with the same ids.
 * Not-completed and canceled cards share one set of texts with a ClickDispatcher action. Completed
 * cards get another set with a ClickListener2 action. Other statuses change nothing.
 */
package app.feed.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.articles.ClickDispatcher
import app.articles.ClickListener2
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleListener
import app.catalog.items.Article
import models.RecommendedCard
import app.articles2.ArticleSource2
import app.pdf.PdfDocumentController
import app.reading.PageSizer

class RecommendedCardHolder constructor(view: View) : ParallaxViewHolder<Article>(view) {

    /**
     * A missing id leaves the field null, and every later call on it is skipped by the safe calls.
     */
    private var secondTitleView: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_title)
    private var secondTextView: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_text)
    private var actionButton: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_button)

    /**
     * Nothing is bound that needs releasing: no requests or images.
     */
    override fun recycle() {
        // nop
    }

    override fun bind(service: Service, model: Article, listener: ArticleListener,
                        pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // Any other model type throws a ClassCastException here.
        model as RecommendedCard
        // For a status not listed, the views keep whatever the previously bound item set, because
        // holders are reused.
        when (model.status) {
            RecommendedCard.Status.NotCompleted, RecommendedCard.Status.Canceled -> {
                secondTitleView?.setText(R.string.newsfeed_recommended_card_empty)
                secondTextView?.setText(R.string.newsfeed_recommended_card_empty_description)
                actionButton?.setText(R.string.onboarding_choose_interests)
                // The two actions differ only in listener class and the code passed, 6 here and 7
                // below.
                actionButton?.setOnClickListener(ClickDispatcher(listener, 6))
            }
            RecommendedCard.Status.Completed -> {
                secondTitleView?.setText(R.string.newsfeed_recommended_card_halfempty)
                secondTextView?.setText(R.string.newsfeed_recommended_card_halfempty_description)
                actionButton?.setText(R.string.newsfeed_recommended_card_halfempty_action)
                actionButton?.setOnClickListener(ClickListener2(listener, 7))
            }
            else -> {}
        }
    }

    /**
     * The card keeps no per-item state, so there is nothing to reset between items.
     */
    override fun bindItem() {}

    companion object {

        /**
         * Builds the card in code: a title, a line of text under it and an action button, in a
         * padded vertical column.
         */
        @JvmStatic
        fun createRecommendedCardView(context: Context): View {
            // Padding is 16 dp in pixels. At density 2 that is 32 px around the column and 16 px
            // above and below the text.
            val density = context.resources.displayMetrics.density
            val padding = (16 * density).toInt()
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // RecyclerView layout params let the view be used directly as a list item filling
                // the width.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
                addView(TextView(context).apply {
                    id = R.id.newsfeed_recommended_card_second_title
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    // This keeps the current font family and only switches it to bold.
                    setTypeface(typeface, Typeface.BOLD)
                })
                addView(TextView(context).apply {
                    // These ids match the holder's findViewById calls, so a holder built on this
                    // view finds all three views.
                    id = R.id.newsfeed_recommended_card_second_text
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setPadding(0, padding / 2, 0, padding / 2)
                })
                addView(Button(context).apply {
                    id = R.id.newsfeed_recommended_card_button
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }
}
