package articles;

/**
 * An image that stands for a link; tapping it opens the link's address.
 */
public final class LinkImage extends ArticleImage {
    public final Link link;

    public LinkImage(ArticleImage source, Link link) {
        super(source);
        this.link = link;
    }

    public static final class Link {
        public final String url;

        public Link(String url) {
            this.url = url;
        }
    }
}
