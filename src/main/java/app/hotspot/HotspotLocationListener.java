/*
 * Collects hotspot locations from SAX start elements into a caller-supplied list, building one
 * HotspotLocation per element from its id, lat, lng and radius attributes.
 */
package app.hotspot;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.List;

import org.xml.sax.Attributes;
import timber.log.Timber;

public final class HotspotLocationListener implements StartElementListener {
    public final List hotspots;

    public HotspotLocationListener(List hotspots) {
        this.hotspots = hotspots;
    }

    @Override
    public final void start(Attributes attrs) {
        try {
            this.hotspots.add(new HotspotLocation(attrs.getValue("id"),
                    Double.parseDouble(attrs.getValue("lat")),
                    Double.parseDouble(attrs.getValue("lng")),
                    Long.parseLong(attrs.getValue("radius"))));
        } catch (Exception e) {
            // A missing or non-numeric lat, lng or radius throws before add, so that element is
            // logged and skipped, and the list keeps only fully parsed entries.
            Timber.e(e);
        }
    }
}
