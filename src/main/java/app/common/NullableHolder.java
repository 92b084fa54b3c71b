/*
 * Immutable wrapper for a value that may be null; of() reuses the shared EMPTY holder for null, so
 * only non-null values allocate a new holder.
 */
package app.common;

public final class NullableHolder<T> {
  public static final NullableHolder<?> EMPTY = new NullableHolder<>(null);
  public final T value;

  public NullableHolder(T value) {
    this.value = value;
  }

  public static <T> NullableHolder<T> of(T value) {
    @SuppressWarnings("unchecked")
    NullableHolder<T> holder = value != null ? new NullableHolder<T>(value) : (NullableHolder<T>) EMPTY;
    return holder;
  }
}
