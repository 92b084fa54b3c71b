package articles;

/**
 * A link of an article; rel tells a continuation from other links.
 */
public final class ArticleLink {
    public final String href;
    public final String text;
    public final ContinuationType rel;
    public final String type;
    public final String title;

    public ArticleLink(String href, String text, ContinuationType rel, String type, String title) {
        this.href = href;
        this.text = text;
        this.rel = rel;
        this.type = type;
        this.title = title;
    }
}
