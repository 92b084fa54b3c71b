package logging;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the log files of the app's "logs" folder: the daily files app.logging.LogTree writes.
 */
public final class AnalyticsEvents implements FilenameFilter {
    public static final AnalyticsEvents INSTANCE = new AnalyticsEvents();

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("log-") && new File(dir, name).isFile();
    }
}
