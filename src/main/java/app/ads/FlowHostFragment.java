package app.ads;

/**
 * A signal the ad components gathered; data is its encoded form.
 */
public final class FlowHostFragment {

    public final String data;

    public FlowHostFragment(String data) {
        this.data = data;
    }
}
