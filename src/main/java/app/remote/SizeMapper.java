package app.remote;

/**
 * Maps a wanted image size in pixels to the size asked from the image server: rounded up to a
 * step of 100 pixels, so that the server and the caches see a few sizes rather than every pixel
 * count (for example 250 becomes 300).
 */
public final class SizeMapper {

    private static final int STEP = 100;

    private SizeMapper() {
    }

    public static int map(int size) {
        if (size <= STEP) {
            return STEP;
        }
        return ((size + STEP - 1) / STEP) * STEP;
    }
}
