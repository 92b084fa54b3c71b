package app.ads2;

/**
 * Holds the mediation adapter an ad is loaded through.
 */
public final class MediationAdapterHolder {

    public final Object mediationAdapter;

    public MediationAdapterHolder(Object mediationAdapter) {
        this.mediationAdapter = mediationAdapter;
    }
}
