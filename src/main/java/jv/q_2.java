/*
 * Subclass of a_2.a_3 that only forwards the size argument to its superclass.
 */
package jv;

public final class q_2<K, V, T extends V> extends a_2.a_3<K, V, T> {

    public q_2(int size) {
        super(size);
    }
}
