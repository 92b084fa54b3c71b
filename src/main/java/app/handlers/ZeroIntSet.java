/*
 * A mutable hash set of integers that starts out holding only zero.
 */
package app.handlers;

import java.util.HashSet;

public final class ZeroIntSet extends HashSet<Integer> {

    public ZeroIntSet() {
        add(0);
    }
}
