/*
 * A mutable box for one value, letting lambdas and listeners share state.
 */
package app.common;

public final class ValueHolder<T> {
    public T value;

    @SuppressWarnings("unused")
    public ValueHolder() {

    }

    public ValueHolder(T value) {
        this.value = value;
    }
}
