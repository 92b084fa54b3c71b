package app.remote;

import com.google.android.gms.common.util.Clock;

/**
 * What a timer is started for: the source of the name it is kept under, and the clock it reads.
 */
public interface TimerOwner {

    NameSource getNameSource();

    Clock getClock();

    /** Tells the name that is current now. */
    interface NameSource {
        String currentName();
    }
}
