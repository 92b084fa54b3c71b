package app.ads2;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.util.concurrent.Executors;

/**
 * The executors the ad components share.
 */
public final class AdExecutors {

    private AdExecutors() {
    }

    public static final TaskExecutor primary = new TaskExecutor("AdsPrimary",
            Executors.newCachedThreadPool(new TaskExecutor.NamedThreadFactory("AdsPrimary")));

    // Runs one task at a time, in order.
    public static final TaskExecutor secondary = new TaskExecutor("AdsSecondary",
            Executors.newSingleThreadExecutor(new TaskExecutor.NamedThreadFactory("AdsSecondary")));
}
