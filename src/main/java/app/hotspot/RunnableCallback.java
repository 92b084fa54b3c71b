package app.hotspot;

/**
 * forceRefresh is always false here, so this callback never forces a refresh.
 */
public final class RunnableCallback implements nr.a_2 {
    public final HotspotManager owner;
    public final boolean forceRefresh;

    public RunnableCallback(HotspotManager owner) {
        this.owner = owner;
        this.forceRefresh = false;
    }

    @Override
    public final void run() {
        this.owner.fetchHotspotStatus(this.forceRefresh);
    }
}
