package model;

import articles.Article2;

/**
 * An article item that stands for a link (an {@link ArticleLink}) rather than an article of an
 * issue.
 */
public class ArticleRef extends Article2 {
    /** What the item links to. */
    public Object link;
}
