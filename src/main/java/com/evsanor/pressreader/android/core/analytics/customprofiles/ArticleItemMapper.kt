package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.newspaper.xml.ArticleParser
import articles.Article
import com.google.gson.JsonElement
import io.reactivex.functions.Function
import java.io.IOException

/**
 * Reads the article of an "articles/GetItems" answer: the first entry of its "Articles" list (or
 * of the answer itself when it is the list).
 */
class ArticleItemMapper private constructor() : Function<JsonElement, Article> {
    override fun apply(answer: JsonElement): Article {
        val list = when {
            answer.isJsonArray -> answer.asJsonArray
            answer.isJsonObject && answer.asJsonObject.has("Articles") -> answer.asJsonObject.getAsJsonArray("Articles")
            answer.isJsonObject && answer.asJsonObject.has("articles") -> answer.asJsonObject.getAsJsonArray("articles")
            else -> null
        }
        val first = list?.firstOrNull { it.isJsonObject } ?: throw IOException("The answer holds no article")
        return ArticleParser.parseArticle(first.asJsonObject)
    }

    companion object {
        @JvmField
        val INSTANCE = ArticleItemMapper()
    }
}
