package articles;

/**
 * A top image taken from the downloaded issue itself rather than from the image server.
 */
public final class LocalTopImage extends Article2 {

    public LocalTopImage(Article2 source) {
        super(source);
    }
}
