/*
 * Fills in sourceKey and sourceRegion with the configured forced TTS language for each article
 * that has no sourceKey, and clears seenIds when enabled and default TTS is off.
 */
package feed

import android.content.Context
import app.di4.AppContainer
import articles.Article
import com.evsanor.camdennews.android.R

/**
 * Applies the configured TTS language to articles that have none.
 */
class ForceTtsLanguage(context: Context) : ArticleCallback {
    /**
     * Starts false, so seenIds is cleared only after a caller turns this on.
     */
    var enabled = false
    private val language = context.resources.getString(R.string.force_tts_language)
    private val useDefaultTts = AppContainer.current().appConfiguration.reading.useDefaultTts

    override fun onArticle(article: Article) {
        if (language.isNotEmpty()) {
            if (article.sourceKey.isNullOrEmpty()) {
                article.sourceKey = language
                article.sourceRegion = language
            }
        }

        if (enabled && !useDefaultTts) {
            article.seenIds?.clear()
        }
    }

}
