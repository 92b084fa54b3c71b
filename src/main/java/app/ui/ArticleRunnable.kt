/*
 * Wraps an RxJava Action so that running it opens the article in the host fragment's reader.
 */
package app.ui

import articles.Article
import io.reactivex.functions.Action

class ArticleRunnable(private val host: MyLibraryFragment, private val article: Article) : Action
{
    override fun run()
    {
        host.openArticleInReader(article)
    }

}
