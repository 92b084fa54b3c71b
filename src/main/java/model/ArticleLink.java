package model;

/**
 * A link an article item leads to: the address opened in the browser.
 */
public class ArticleLink {
    public String url;
}
