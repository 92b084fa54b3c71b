package app.ads2;

/**
 * An input that can skip bytes forward.
 */
public interface SkippableInput {

    void skip(int length);
}
