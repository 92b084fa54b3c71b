/*
 * Handles the text of a rect element. In kind 0 it parses the text as a PageRect and sets it as
 * the rectangle of the current article's outgoing cross-link, ignoring text that does not parse.
 * In any other kind it queues the raw text on the item downloader's image task.
 */
package app.newspaper.xml;

import android.sax.EndTextElementListener;

import articles.PageRect;

import app.library.ItemDownloader;

public final class CrossLinkRectTextListener implements EndTextElementListener {
    public final Object target;
    public final int kind;

    public CrossLinkRectTextListener(Object target, int kind) {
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
                    // nextLink must exist already; CrossLinkStartListener creates it when the
                    // enclosing toCrossLinkArticle element opens.
                    parser2.currentArticle.nextLink.rect = parse;
                    return;
                }
                return;
            default:
                ((ItemDownloader) this.target).imageTask.pendingItems.add(text);
                return;
        }
    }
}
