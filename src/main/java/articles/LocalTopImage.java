package articles;

/**
 * A top image taken from the downloaded issue itself rather than from the image server.
 */
public final class LocalTopImage extends ArticleImage {

    public LocalTopImage(ArticleImage source) {
        super(source);
    }
}
