package features;

import app.di4.AppContainer;

import nr.a_2;

/**
 * Shared task that switches off the hotspot controller of the current app container.
 */
public final class DisableFeatureTask implements a_2 {
    public static final DisableFeatureTask INSTANCE = new DisableFeatureTask();

    @Override
    public final void run() {
        AppContainer.current().getHotspotController().setEnabled(false);
    }
}
