package readingmap;

/**
 * Where the reader is on the pages.
 */
public final class ReadingMap {

    /**
     * The visible part of a page, as fractions of it (left, top, width, height), the zoom in
     * percent and relative to the fit scale, how many pages are shown and the page's number.
     */
    public static final class Data {
        public final float left, top, width, height, zoom, relativeZoom;
        public final int pageCount, pageNumber;

        public Data(float left, float top, float width, float height, float zoom, float relativeZoom, int pageCount, int pageNumber) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
            this.zoom = zoom;
            this.relativeZoom = relativeZoom;
            this.pageCount = pageCount;
            this.pageNumber = pageNumber;
        }
    }
}
