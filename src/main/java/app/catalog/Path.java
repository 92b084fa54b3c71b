package app.catalog;

/**
 * Where a publication's downloaded data lies on the device.
 */
public final class Path {
    public final String path;

    public Path(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
