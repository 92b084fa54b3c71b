/*
 * Starts a new article when the article element opens. It replaces the parser's currentArticle
 * with a new Article tied to the ParseContext, and fills in its id, names and issue from the
 * element attributes and the document. It sets the footer and feed section from the parser's
 * current section, then registers the article in the context's articlesById map. Finally it points
 * the image builder's regionRef at the article, so images parsed inside the element belong to it.
 */
package app.newspaper.xml;

import android.sax.StartElementListener;

import articles.Article;
import articles.ArticleImage;
import articles.ParseContext;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

import logging.Logger;

public final class ArticleStartListener implements StartElementListener {
    public final ArticleParser2 parser;
    public final ParseContext parser2;
    public final ArticleImage.ArticleBuilder ref;

    public ArticleStartListener(ArticleParser2 articleParser2, ParseContext layoutParser, ArticleImage.ArticleBuilder articleBuilder) {
        this.parser = articleParser2;
        this.parser2 = layoutParser;
        this.ref = articleBuilder;
    }

    @Override
    public void start(Attributes attrs) {
        ArticleParser2 articleParser2 = this.parser;
        ParseContext layoutParser = this.parser2;
        ArticleImage.ArticleBuilder articleBuilder = this.ref;
        articleParser2.currentArticle = new Article();
        articleParser2.currentArticle.layout = layoutParser;
        Article article = articleParser2.currentArticle;
        article.footer = articleParser2.section;
        article.id = attrs.getValue("AID");
        articleParser2.currentArticle.fallbackName = attrs.getValue("region-id");
        articleParser2.currentArticle.genericName = attrs.getValue("article-key");
        articleParser2.currentArticle.issue = layoutParser.getDocument().getIssue();
        // The parser's section must be non-null here, or this line throws.
        articleParser2.currentArticle.setFeedSection(new HomeFeedSection(articleParser2.section.section));
        String value = attrs.getValue("article-rate");
        // An absent or empty article-rate leaves scale unchanged. The Canada locale reads "." as
        // the decimal point, so "1.5" gives 1.5; parse also accepts a leading number, so "1.5x"
        // gives 1.5, while "abc" throws and is only logged.
        if (value != null && value.length() > 0) {
            try {
                articleParser2.currentArticle.scale = NumberFormat.getInstance(Locale.CANADA).parse(value).doubleValue();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        Article current = articleParser2.currentArticle;
        // A null id is stored under the key "null", and a later article with the same AID replaces
        // the earlier entry.
        layoutParser.articlesById.put(String.valueOf(current.id), current);
        articleBuilder.regionRef = articleParser2.currentArticle;
    }

}
