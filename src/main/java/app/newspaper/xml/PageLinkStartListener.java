/*
 * When a toCrossLinkPage element opens, sets the current article's parentSection to a PageIndex
 * for the PageNo attribute; a missing or non-integer value makes Integer.parseInt throw.
 */
package app.newspaper.xml;

import android.sax.StartElementListener;

import articles.PageIndex;

import org.xml.sax.Attributes;

public final class PageLinkStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    public PageLinkStartListener(ArticleParser2 articleParser2) {
        this.parser = articleParser2;
    }

    @Override
    public void start(Attributes attrs) {
        this.parser.currentArticle.parentSection = new PageIndex(Integer.parseInt(attrs.getValue("PageNo")));
    }
}
