/*
 * A deferred step that loads the article's top image into the holder with the given controller and
 * sizer; with no top image it does nothing.
 */
package app.feed.adapter

import app.reading.PageSizer
import app.pdf.PdfDocumentController
import articles.ArticleImage

class PreviewLayoutRunnable(
    private val host: ArticleFlowHolder,
    private val state: PdfDocumentController?,
    private val layoutManager: PageSizer,
    private val topImage: ArticleImage?
) : Runnable {
    override fun run() {
        topImage?.let { host.loadTopImage(state, layoutManager, it) }
    }
}
