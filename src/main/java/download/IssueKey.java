package download;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Keys of stored issues: the cid followed by the issue date in {@link #DATE_FORMAT}.
 */
public final class IssueKey {

    /** Issue date as it appears in issue keys, e.g. 20240131. Not thread-safe: use on one thread. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private IssueKey() {
    }
}
