/*
 * Wires listeners onto an article element and its children so that, as the android.sax parser
 * walks the XML, each article is built in currentArticle and collected in articles. The start
 * listener creates the article. The child listeners fill in the text file, the rectangles, the
 * cross-link to another article and the page link. The end listener copies the text blocks and
 * images gathered by the builders made here, then appends the article. section must be set before
 * an article element opens, because the start listener reads it. All listeners share this object's
 * mutable fields.
 */
package app.newspaper.xml;

import android.sax.Element;

import articles.Article;
import articles.ArticleImage;
import articles.ParseContext;
import articles.Page;
import articles.TextBlock;

import java.util.ArrayList;

public final class ArticleParser2 {
    public Page section;
    public Article currentArticle;
    /**
     * Raw list, null until the first article ends; ArticleEndListener creates it and appends to
     * it.
     */
    public ArrayList articles = null;

    public ArticleParser2(ParseContext layoutParser, Element topchild) {
        // Each builder is given its child element, and these same builder objects are later passed
        // to the end listener, which takes their blocks and resets them.
        final TextBlock.TextBlockBuilder titleRef = new TextBlock.TextBlockBuilder(topchild.getChild("title"));
        TextBlock.TextBlockBuilder subtitleRef = new TextBlock.TextBlockBuilder(topchild.getChild("subtitle"));
        TextBlock.TextBlockBuilder copyrightRef = new TextBlock.TextBlockBuilder(topchild.getChild("copyright"));
        TextBlock.TextBlockBuilder bylineRef = new TextBlock.TextBlockBuilder(topchild.getChild("byline"));
        TextBlock.TextBlockBuilder subsectionRef = new TextBlock.TextBlockBuilder(topchild.getChild("subsection"));
        TextBlock.TextBlockBuilder annotationRef = new TextBlock.TextBlockBuilder(topchild.getChild("annotation"));
        final ArticleImage.ArticleBuilder imageRef = new ArticleImage.ArticleBuilder(topchild.getChild("image"));
        topchild.setStartElementListener(new ArticleStartListener(this, layoutParser, imageRef));
        topchild.getChild("text").setStartElementListener(new ArticleFileStartListener(this));
        // Kind 0 selects the branch in these listeners that works on this parser: each rect
        // child's text adds one rectangle to the current article.
        topchild.getChild("rect").setEndTextElementListener(new RectTextListener(this, 0));
        final Element toCrossLinkArticle = topchild.getChild("toCrossLinkArticle");
        toCrossLinkArticle.setStartElementListener(new CrossLinkStartListener(this));
        toCrossLinkArticle.getChild("rect").setEndTextElementListener(new CrossLinkRectTextListener(this, 0));
        final Element fromCrossLinkArticle = topchild.getChild("fromCrossLinkArticle");
        fromCrossLinkArticle.setStartElementListener(new StartElementHandler(this, 0));
        fromCrossLinkArticle.getChild("rect").setEndTextElementListener(new TextEndListener(this, 0));
        final Element toCrossLinkPage = topchild.getChild("toCrossLinkPage");
        toCrossLinkPage.setStartElementListener(new PageLinkStartListener(this));
        toCrossLinkPage.getChild("rect").setEndTextElementListener(new PageLinkRectTextListener(this, 0));
        topchild.setEndElementListener(new ArticleEndListener(this, titleRef, subtitleRef, copyrightRef, bylineRef, subsectionRef, annotationRef, imageRef, layoutParser));
    }
}
