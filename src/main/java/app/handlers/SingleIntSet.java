/*
 * A mutable hash set of integers that starts out holding only the given id.
 */
package app.handlers;

import java.util.HashSet;

public final class SingleIntSet extends HashSet<Integer> {

    public SingleIntSet(int id) {
        add(id);
    }
}
