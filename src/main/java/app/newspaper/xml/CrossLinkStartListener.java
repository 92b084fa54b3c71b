/*
 * When a toCrossLinkArticle element opens, gives the current article a new CrossLink built from
 * the element's AID attribute parsed as a UUID; a missing or malformed AID makes UUID.fromString
 * throw.
 */
package app.newspaper.xml;

import android.sax.StartElementListener;

import articles.Article;
import articles.CrossLink;

import java.util.UUID;

import org.xml.sax.Attributes;

public final class CrossLinkStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    public CrossLinkStartListener(ArticleParser2 articleParser2) {
        this.parser = articleParser2;
    }

    @Override
    public void start(Attributes attrs) {
        Article article = this.parser.currentArticle;
        article.nextLink = new CrossLink(article, UUID.fromString(attrs.getValue("AID")));
    }

}
