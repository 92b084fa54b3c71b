/*
 * Reachability result callback that ignores the delivered value and only asks its HotspotManager
 * to schedule a reload.
 */
package app.hotspot;

import com.evsanor.pressreader.android.core.ServiceReachability;

public final class LoadedListener implements ServiceReachability.ResultListener {
    public final HotspotManager owner;

    public LoadedListener(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object list) {
        this.owner.scheduleReload();
    }
}
