package app.account4

import feed.IssueArticleProvider
import java.util.concurrent.Callable

/**
 * Kind 2 gives the articles of the issue an [IssueArticleProvider] shows, in page order and in the
 * issue's own language.
 */
class ArticleCallableTask(private val target: Any, private val kind: Int) : Callable<Any> {
    override fun call(): Any = when (kind) {
        2 -> ArrayList((target as IssueArticleProvider).issue.getDisplayArticles())
        else -> throw IllegalArgumentException("Unknown kind $kind")
    }
}
