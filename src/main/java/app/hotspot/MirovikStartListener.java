package app.hotspot;

import android.sax.StartElementListener;

import app.common.ValueHolder;
import app.mirovik.HotspotStatus;

import org.xml.sax.Attributes;

/**
 * Reads mirovik settings from the element attributes and stores the parsed config in the shared
 * holder.
 */
public final class MirovikStartListener implements StartElementListener {
    public final HotspotManager config;
    public final ValueHolder holder;

    public MirovikStartListener(HotspotManager config, ValueHolder holder) {
        this.config = config;
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attrs) {
        // Only the exact string "1" enables the fence; a missing attribute disables it.
        this.config.locationFenceEnabled = "1".equals(attrs.getValue("mirovik-enabled"));
        this.holder.value = new HotspotStatus(attrs);
    }
}
