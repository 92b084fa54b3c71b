package admediation;

import adcore.AdFailure;

/**
 * Told when a mediation adapter failed to load its ad.
 */
public interface MediationCallback {

    void onFailure(AdFailure error);
}
