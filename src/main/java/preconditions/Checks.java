/*
 * Static precondition helpers; each throws an exception without a message when its condition
 * fails.
 */
package preconditions;

/**
 * Argument and state checks that fail fast.
 */
public final class Checks {

    private Checks() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns its argument, so the check can wrap a value inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
