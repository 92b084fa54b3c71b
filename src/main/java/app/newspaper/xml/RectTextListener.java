/*
 * Handles the text of an article's rect element. In kind 0 it parses the text as a PageRect and
 * appends it to the current article's rects, ignoring text that does not parse. In any other kind
 * it queues the raw text on the item downloader's archive task.
 */
package app.newspaper.xml;

import android.sax.EndTextElementListener;

import articles.PageRect;

import app.library.ItemDownloader;

public final class RectTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public RectTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void end(String text) {
        // kind 0 targets an article parser, any other kind an item downloader
        switch (this.kind) {
            case 0:
                ArticleParser2 parser2 = (ArticleParser2) this.target;
                PageRect parse = PageRect.parse(text);
                if (parse != null) {
                    // Each rect element adds one entry, so an article with several rect elements
                    // gets its rectangles in document order.
                    parser2.currentArticle.rects.add(parse);
                    return;
                }
                return;
            default:
                ((ItemDownloader) this.target).archiveTask.pendingItems.add(text);
                return;
        }
    }
}
