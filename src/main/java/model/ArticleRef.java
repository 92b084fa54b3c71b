package model;

import articles.ArticleImage;

/**
 * An article item that stands for a link (an {@link ArticleLink}) rather than an article of an
 * issue.
 */
public class ArticleRef extends ArticleImage {
    /** What the item links to. */
    public Object link;
}
