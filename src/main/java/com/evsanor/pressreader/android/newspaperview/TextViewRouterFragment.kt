package com.evsanor.pressreader.android.newspaperview

import app.articles2.ArticleSource2
import app.di4.AppContainer
import articles.Article
import com.evsanor.pressreader.android.core.RouterFragment
import reading.ArticleFragment

/**
 * The text view of the newspaper view: a router laid over the pages, shown while the issue is
 * read as text and hidden while the pages are. Its state names the article it is on.
 */
class TextViewRouterFragment : RouterFragment() {

    /** What the text view is on: the article, null for none. */
    class TextViewState {
        var article: Article? = null
    }

    private val state = TextViewState()

    fun getTextViewState(): TextViewState = state

    /** The article the text view is on (null: none), without showing it. */
    fun setCurrentArticle(article: Article?) {
        state.article = article
    }

    fun isTextViewVisible(): Boolean = isAdded && !isHidden

    /** Shows the text view on the article, opened as the newspaper's text view; a null article keeps the one it was on. */
    fun showTextView(article: Article?) {
        if (article != null) {
            state.article = article
        }
        val shown = (fragments.lastOrNull() as? ArticleFragment)?.article
        state.article?.takeIf { it !== shown }?.let {
            AppContainer.get().pageController.openArticleView(this, null, ArticleSource2.TextView, true, false, it, null, null)
        }
        parentFragmentManager.beginTransaction().show(this).commit()
    }

    /**
     * Hides the text view, leaving it on the article given (null: none). With [animate] it fades
     * out; with [immediate] the hide is done before this returns.
     */
    fun hideTextView(article: Article?, animate: Boolean, immediate: Boolean) {
        state.article = article
        val transaction = parentFragmentManager.beginTransaction()
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        }
        transaction.hide(this)
        if (immediate) {
            transaction.commitNow()
        } else {
            transaction.commit()
        }
    }
}
