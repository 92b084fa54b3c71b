package app.navigation

import app.articles.HomeFeedSectionFragment
import app.articles.SimilarArticlesFragment
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * A section of the home feed; the category names what the section shows (its id or its layout).
 */
fun HomeFeedSectionFragment.Factory.newInstance(section: HomeFeedSection, category: String?): HomeFeedSectionFragment =
    create(section, category.orEmpty())

/**
 * The articles similar to the given one.
 */
fun SimilarArticlesFragment.Companion.newInstance(article: Article): SimilarArticlesFragment =
    SimilarArticlesFragment().apply { this.article = article }
