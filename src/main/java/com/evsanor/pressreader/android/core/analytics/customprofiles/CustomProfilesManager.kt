package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Article

/**
 * Keeps the articles the user opened in this session, newest last, for the custom reading profile;
 * at most [MAX_ARTICLES] are kept.
 */
class CustomProfilesManager {

    private val readArticles = LinkedHashMap<String, Article>()

    /** The articles read, oldest first. */
    val articles: List<Article>
        @Synchronized get() = readArticles.values.toList()

    /** Records an opened article; opening it again moves it to the end. */
    @Synchronized
    fun addArticle(article: Article) {
        val key: String = article.articlePath ?: return
        readArticles.remove(key)
        readArticles[key] = article
        while (readArticles.size > MAX_ARTICLES) {
            readArticles.remove(readArticles.keys.first())
        }
    }

    companion object {
        const val MAX_ARTICLES = 50
    }
}
