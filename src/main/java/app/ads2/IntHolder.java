package app.ads2;

/**
 * Holds one int value.
 */
public final class IntHolder {

    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
