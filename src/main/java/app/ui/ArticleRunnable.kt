package app.ui

import articles.Article

/**
 * Refreshes one article in the host library fragment when it runs.
 */
class ArticleRunnable(private val host: MyLibraryFragment, private val article: Article) : nr.a_2
{
    override fun run()
    {
        host.refreshArticle(article)
    }

}
