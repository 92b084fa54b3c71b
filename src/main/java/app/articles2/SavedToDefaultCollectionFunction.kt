package app.articles2

import articles.Article
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import social.SocialRepository

/**
 * Once the server saved the article to the default collection, the article is marked as saved
 * there.
 */
class SavedToDefaultCollectionFunction(private val article: Article) : Function<JsonElement, Article> {

    override fun apply(response: JsonElement): Article {
        @Suppress("UNCHECKED_CAST")
        (article.ids as MutableSet<Any?>).add(SocialRepository.DEFAULT_COLLECTION)
        return article
    }
}
