/*
 * Action that switches the current app container's hotspot controller state off; its single
 * instance holds no state.
 */
package features;

import app.di4.AppContainer;

import io.reactivex.functions.Action;

public final class DisableFeatureTask implements Action {
    public static final DisableFeatureTask INSTANCE = new DisableFeatureTask();

    @Override
    public final void run() {
        AppContainer.current().getHotspotController().updateState(false);
    }
}
