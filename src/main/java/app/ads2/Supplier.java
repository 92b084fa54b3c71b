package app.ads2;

public interface Supplier<T> extends ValueSource<T> {
}
