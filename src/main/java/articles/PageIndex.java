package articles;

/**
 * Фиксирует индекс и прямоугольник
 */
public final class PageIndex {
    /**
     * Position of the page; the rect is attached later and may be null.
     */
    public final int index;
    public PageRect rect;

    public PageIndex(int index) {
        this.index = index;
    }
}
