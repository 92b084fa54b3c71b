/*
 * Exposes FeedAdapter's secondary constructor as its own class: it loads a page at once with a new
 * ViewHolderFactory, no onLoaded callback and no extra item.
 */
package app.collections

import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.reading.PageSizer
import feed.BaseFeed
import app.pdf.PdfDocumentController

class ProvidedFeedAdapter(provider: BaseFeed,
                          listener: ArticleListener,
                          viewPool: PdfDocumentController?,
                          itemBinder: PageSizer?,
                          feedType: ArticleSource2?,
                          onFirstLoad: Runnable?) : FeedAdapter(provider, listener, viewPool, itemBinder, feedType, onFirstLoad)
