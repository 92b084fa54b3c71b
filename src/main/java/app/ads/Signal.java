package app.ads;

/**
 * A signal the ad components gathered; data is its encoded form.
 */
public final class Signal {

    public final String data;

    public Signal(String data) {
        this.data = data;
    }
}
