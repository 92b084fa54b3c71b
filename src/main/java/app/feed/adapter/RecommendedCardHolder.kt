package app.feed.adapter

import android.view.View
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
     * These views are nullable, so a layout without one of them is skipped by the safe calls
     * instead of crashing.
     */
    private var secondTitleView: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_title)
    private var secondTextView: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_text)
    private var actionButton: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_button)

    /**
     * Nothing to release, because bind only sets texts and listeners.
     */
    override fun recycle() {
        // nop
    }

    override fun bind(service: Service, model: Article, listener: ArticleListener,
                        pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        model as RecommendedCard
        when (model.status) {
            // NotCompleted and Canceled share the empty card that asks the user to choose
            // interests, with action 6. Completed shows the half-empty card with action 7.
            RecommendedCard.Status.NotCompleted, RecommendedCard.Status.Canceled -> {
                secondTitleView?.setText(R.string.newsfeed_recommended_card_empty)
                secondTextView?.setText(R.string.newsfeed_recommended_card_empty_description)
                actionButton?.setText(R.string.onboarding_choose_interests)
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

    companion object
}
