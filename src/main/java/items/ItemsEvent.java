package items;

/**
 * Announces a set of items (by their numeric ids) under a key, for example the articles of a
 * collection that changed.
 */
public final class ItemsEvent {
    public final String key;
    public final int[] ids;

    public ItemsEvent(String key, int[] ids) {
        this.key = key;
        this.ids = ids;
    }
}
