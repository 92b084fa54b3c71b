/*
 * Wraps a single article as a playback source. It builds a model article from the configured
 * layout and the given article, and emits a default page state when constructed. Reload replays
 * that one article. Counts are zero, lists are null, and the page, lifecycle and navigation calls
 * do nothing.
 */
package app.radio

import articles.Article
import app.di4.AppContainer
import config.ApiConfig
import model.Section2
import playback.PlaybackEvent
import playback.ReplayEvent
import java.util.Locale

class ArticlePlayer(article: Article) : PlaybackSource() {

    val article: model.Article = model.Article((ApiConfig.source().value as ApiConfig?)?.layout, article)

    init {
        states.emit(DefaultPageState())
    }

    override fun getTitle(): String {
        // Uses the article's source key as the title, falling back to the English language code
        // "en" when there is none.
        val sourceTitle = article.article?.sourceKey ?: Locale.ENGLISH.language
        return sourceTitle
    }

    override fun getCount(): Int {
        return 0
    }

    override fun getPageCount(): Int {
        return 0
    }

    override fun getArticles(index: Int): List<model.Article>? {
        return null
    }

    override fun getIssues(): List<Section2>? {
        return null
    }

    override fun hasMore(): Boolean {
        return AppContainer.current.appState.isSubscribed
    }

    override fun selectPage(index: Int) {}

    override fun reload() {
        requestThumbnail(PlaybackEvent(article, ReplayEvent))
    }

    override fun pause() {}

    override fun resume() {}

    override fun release() {}

    override fun open() {}

    override fun close() {}

    override fun invalidate() {}
}
