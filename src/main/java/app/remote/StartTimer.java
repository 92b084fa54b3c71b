package app.remote;

import android.os.SystemClock;

import java.util.Objects;

public final class StartTimer {
    public long startTime;
    public final String name;

    /**
     * Takes the name from the owner's name source at construction time.
     */
    public StartTimer(TimerOwner owner) {
        this(owner, owner.getNameSource().currentName());
    }

    public StartTimer(TimerOwner owner, String name) {
        this.name = name;
        // Fails fast with a NullPointerException if the owner has no clock, or a
        // ClassCastException if it is not a DefaultClock.
        Objects.requireNonNull((com.google.android.gms.common.util.DefaultClock) owner.getClock());
        // Elapsed realtime keeps counting through deep sleep and does not jump when the wall clock
        // changes.
        this.startTime = SystemClock.elapsedRealtime();
    }
}
