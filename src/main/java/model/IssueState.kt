package model

import com.evsanor.pressreader.android.core.Service
import org.json.JSONArray

/**
 * An issue being played: its sections of articles and the position in them.
 */
class IssueState : PageState {
    var issueId: String? = null
    /** The language of the issue's articles: IssuePlayer sets it from the catalogue's publication, else the item's. */
    var title: String? = null
    var service: Service? = null
    var sections: List<Section2> = emptyList()
    var sectionIndex = 0
    var articleIndex = 0

    /** The ids of the articles played so far, as stored with the position. */
    val openedArticles = JSONArray()

    /** Index of the last section. */
    val lastSection: Int get() = sections.size - 1

    /** Index of the last article of the section. */
    fun lastArticleIndex(section: Int): Int = sections[section].articles.size - 1

    fun articleAt(section: Int, index: Int): Article? = sections.getOrNull(section)?.articles?.getOrNull(index)

    /** The article at the position; it counts as opened. */
    val currentArticle: Article
        get() {
            val article = sections[sectionIndex].articles[articleIndex]
            openedArticles.put(article.id)
            return article
        }
}
