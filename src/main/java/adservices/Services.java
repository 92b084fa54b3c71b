package adservices;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * The services the ad components share; {@link #current} is the app's.
 */
public final class Services {

    public static final Services current = new Services(DefaultClock.getInstance());

    public final Clock clock;

    public Services(Clock clock) {
        this.clock = clock;
    }
}
