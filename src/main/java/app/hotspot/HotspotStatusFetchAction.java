/*
 * RxJava Action that asks its HotspotManager to fetch hotspot status. The only constructor fixes
 * forceRefresh to false, so every run passes false.
 */
package app.hotspot;

import io.reactivex.functions.Action;

public final class HotspotStatusFetchAction implements Action {
    public final HotspotManager owner;
    public final boolean forceRefresh;

    public HotspotStatusFetchAction(HotspotManager owner) {
        this.owner = owner;
        this.forceRefresh = false;
    }

    @Override
    public final void run() {
        this.owner.fetchHotspotStatus(this.forceRefresh);
    }
}
