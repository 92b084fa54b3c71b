/*
 * Refreshes the item's display title and returns its article map, loading the map with
 * ParseContext.load only when none is cached or forceReload is set.
 */
package app.library;

import articles.ParseContext;

import java.util.concurrent.Callable;

public final class LayoutLoader
implements Callable<ParseContext> {
    public final LibraryItem item;
    public final boolean forceReload;

    public LayoutLoader(LibraryItem item, boolean forceReload) {
        this.item = item;
        this.forceReload = forceReload;
    }

    @Override
    public ParseContext call() {
        LibraryItem item = this.item;
        item.updateDisplayTitle();
        // A load that returns null clears the map and sets pageCount to 0; otherwise pageCount is
        // the count from getArticles(false).
        if (item.getArticleMap() == null || this.forceReload) {
            ParseContext context = ParseContext.load(item);
            item.setArticleMap(context);
            item.pageCount = context != null ? context.getArticles(false).size() : 0;
        }
        return item.getArticleMap();
    }
}
