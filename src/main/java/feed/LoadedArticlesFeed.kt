package feed

import app.catalog.items.ArticleItem
import io.reactivex.Observable

/**
 * Local version of base feed.
 * This isn't a paginated feed type; it works on data that is already set.
 *
 * Since we're dealing with pre-loaded content, most declarations are noops.
 */
class LoadedArticlesFeed(articles: MutableList<articles.Article>, data: MutableList<app.catalog.items.Article>) : BaseFeed(null) {

    init {
        // The lists passed in are used directly, not copied, so changes show in the caller's
        // lists.
        mLoadedArticles = articles
        mLoadedData = data
    }

    override fun isExhausted() = true

    override val listKey: String
        get() = ""

    override fun reset() {}

    override fun replaceArticle(article: articles.Article) {
        mLoadedArticles = mLoadedArticles.mapTo(ArrayList()) {
            if (it.name == article.name) {
                article
            } else it
        }

        // Everything that is not an ArticleItem, such as headers, is kept as is in mLoadedData
        // here.
        mLoadedData = mLoadedData
                .mapTo(ArrayList<app.catalog.items.Article>()) {
                    if (it is ArticleItem && it.article.name == article.name) ArticleItem(article) else it
                }
    }

    override fun loadPage(): Observable<MutableList<app.catalog.items.Article>> {
        // Always emits the same preset list; isExhausted is true, so no further page follows.
        return Observable.just(
                mLoadedData
        )
    }

}
