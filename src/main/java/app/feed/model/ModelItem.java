package app.feed.model;

import articles.Article;

/**
 * A feed entry that wraps one article; a tap on it opens the article.
 */
public class ModelItem {

    public final Article value;

    public ModelItem(Article value) {
        this.value = value;
    }
}
