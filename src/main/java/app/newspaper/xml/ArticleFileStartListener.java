/*
 * When an article's text element opens, records its file attribute as the current article's
 * filePath, which is null when the attribute is absent.
 */
package app.newspaper.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ArticleFileStartListener implements StartElementListener {

    public final ArticleParser2 parser;

    public ArticleFileStartListener(ArticleParser2 articleParser2) {
        this.parser = articleParser2;
    }

    @Override
    public void start(Attributes attrs) {
        this.parser.currentArticle.filePath = attrs.getValue("file");
    }
}
