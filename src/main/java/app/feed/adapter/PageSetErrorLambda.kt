/*
 * Error consumer for the masthead request. It logs the failure and still binds the page set, with
 * no title, no image and left-to-right order, so the item shows its pages when the lookup fails.
 */
package app.feed.adapter

import app.comments.model.PageSet
import app.feed.ArticleListener
import app.reading.PageSizer
import timber.log.Timber

class PageSetErrorLambda(
    private val host: PageSetViewHolder, private val pageSet: PageSet,
    private val listener: ArticleListener, private val layoutManager: PageSizer
) : (Throwable) -> Unit, io.reactivex.functions.Consumer<Throwable> {

    /** The same, as an Rx consumer of the request. */
    override fun accept(throwable: Throwable) = invoke(throwable)


    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
        host.bindPageSet(pageSet, null, null, false, listener, layoutManager)
    }
}
