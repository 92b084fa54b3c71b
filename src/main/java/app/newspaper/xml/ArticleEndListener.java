/*
 * Finishes an article element in the android.sax parse. It moves the text blocks that the shared
 * builders gathered for the element's children onto the parser's current article, and resets each
 * builder's block to null so the next article starts empty. It then attaches the gathered images
 * and gives the article a title block even when none was parsed. It copies the document's source
 * key, creating that key on first use, and appends the article to the parser's list. The builders
 * and the context are the same objects ArticleParser2 wired to the child elements, and the current
 * article must already have been created by ArticleStartListener.
 */
package app.newspaper.xml;

import android.sax.EndElementListener;

import articles.ArticleImage;
import articles.ParseContext;
import articles.TextBlock;

import java.util.ArrayList;

public final class ArticleEndListener implements EndElementListener {

    public final ArticleParser2 article;
    public final TextBlock.TextBlockBuilder titleRef;
    public final TextBlock.TextBlockBuilder subtitleRef;
    public final TextBlock.TextBlockBuilder copyrightRef;
    public final TextBlock.TextBlockBuilder bylineRef;
    public final TextBlock.TextBlockBuilder subsectionRef;
    public final TextBlock.TextBlockBuilder annotationRef;
    public final ArticleImage.ArticleBuilder imageRef;
    public final ParseContext parser;

    public ArticleEndListener(ArticleParser2 articleParser2, TextBlock.TextBlockBuilder textBlockBuilder,
                              TextBlock.TextBlockBuilder textBlockBuilder2,
                              TextBlock.TextBlockBuilder textBlockBuilder3,
                              TextBlock.TextBlockBuilder textBlockBuilder4,
                              TextBlock.TextBlockBuilder textBlockBuilder5,
                              TextBlock.TextBlockBuilder textBlockBuilder6,
                              ArticleImage.ArticleBuilder articleBuilder,
                              ParseContext layoutParser) {
        this.article = articleParser2;
        this.titleRef = textBlockBuilder;
        this.subtitleRef = textBlockBuilder2;
        this.copyrightRef = textBlockBuilder3;
        this.bylineRef = textBlockBuilder4;
        this.subsectionRef = textBlockBuilder5;
        this.annotationRef = textBlockBuilder6;
        this.imageRef = articleBuilder;
        this.parser = layoutParser;
    }

    @Override
    public void end() {
        this.article.currentArticle.titleBlock = this.titleRef.getBlock();
        this.titleRef.block = null;
        this.article.currentArticle.headline = this.subtitleRef.getBlock();
        this.subtitleRef.block = null;
        this.article.currentArticle.caption = this.copyrightRef.getBlock();
        this.copyrightRef.block = null;
        this.article.currentArticle.subtitle = this.bylineRef.getBlock();
        this.bylineRef.block = null;
        // the subsection block is built but not stored on the article
        this.subsectionRef.getBlock();
        this.subsectionRef.block = null;
        this.article.currentArticle.summaryText = this.annotationRef.getBlock();
        this.annotationRef.block = null;
        // The builder's list reference is cleared after the handover, so the next article does not
        // share this list.
        this.article.currentArticle.images = this.imageRef.articles;
        this.imageRef.articles = null;
        // The list is created lazily; it stays null until the first article ends.
        if (this.article.articles == null) {
            this.article.articles = new ArrayList<>();
        }
        // After this step titleBlock is never null, even for an article without a title element.
        if (this.article.currentArticle.titleBlock == null) {
            this.article.currentArticle.titleBlock = new TextBlock();
        }
        // The source key is created once per document and then shared by every article in it;
        // sourceKey and sourceRegion both receive that same value.
        if (this.parser.getDocument().sourceKey == null) {
            this.parser.getDocument().initSourceKey();
        }
        this.article.currentArticle.sourceKey = this.parser.getDocument().sourceKey;
        this.article.currentArticle.sourceRegion = this.parser.getDocument().sourceKey;
        this.article.articles.add(this.article.currentArticle);
    }
}
