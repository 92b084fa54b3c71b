package app.mirovik;

import android.text.TextUtils;

import org.xml.sax.Attributes;

import java.util.Objects;

/**
 * The account's hotspot status as the "account-status" element of the hotspot answer gives it:
 * the status code (0 none, 1 active, 4 and 5 restricted; 5 needs the location), the hotspot's id,
 * name, title and industry.
 */
public final class HotspotStatus {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_RESTRICTED = 4;
    public static final int STATUS_LOCATION_REQUIRED = 5;

    public final int status;
    public final String id;
    public final String name;
    public final String title;
    public final String industry;
    public final boolean isEnabled;
    /** The country the hotspot is in; its local titles can be listed first. */
    public final String location;

    /**
     * No hotspot.
     */
    public HotspotStatus() {
        status = STATUS_NONE;
        id = null;
        name = null;
        title = null;
        industry = null;
        isEnabled = false;
        location = null;
    }

    public HotspotStatus(Attributes attrs) {
        status = parseInt(attrs.getValue("status"));
        id = attrs.getValue("id");
        name = attrs.getValue("name");
        title = attrs.getValue("title");
        industry = attrs.getValue("industry");
        isEnabled = "1".equals(attrs.getValue("mirovik-enabled"));
        location = attrs.getValue("location");
    }

    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    /** The account is in a hotspot that restricts it (4, or 5 until the location is known). */
    public boolean isFeatureDisabled() {
        return status == STATUS_RESTRICTED || status == STATUS_LOCATION_REQUIRED;
    }

    /** The hotspot has mirovik turned on, so its offers are shown to readers of private or offline services. */
    public boolean isOfferEnabled() {
        return isEnabled;
    }

    /** An active hotspot gives the account a subscriber's access. */
    public boolean isSubscriber() {
        return isActive();
    }

    /** The hotspot's id, as the analytics events name it. */
    public String getHotspotId() {
        return id;
    }

    /**
     * True when the account is in a hotspot at all, active or restricted.
     */
    public boolean isAvailable() {
        return status != STATUS_NONE;
    }

    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return STATUS_NONE;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return STATUS_NONE;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotspotStatus)) {
            return false;
        }
        HotspotStatus other = (HotspotStatus) o;
        return status == other.status && isEnabled == other.isEnabled && Objects.equals(id, other.id)
                && Objects.equals(name, other.name) && Objects.equals(title, other.title)
                && Objects.equals(industry, other.industry) && Objects.equals(location, other.location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, id, name, title, industry, isEnabled, location);
    }
}
