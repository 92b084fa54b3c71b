package filter;

/**
 * The conditions a list's items are filtered by.
 */
public final class FilterSet {

    private FilterSet() {
    }

    /**
     * One condition: true when the value passes it.
     */
    public interface Condition {
        boolean test(Object value);
    }
}
