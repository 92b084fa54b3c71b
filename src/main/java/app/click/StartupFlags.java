package app.click;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared flag, false until some caller sets it.
 */
public final class StartupFlags {

    public static final AtomicBoolean flag = new AtomicBoolean(false);

    /** Sends the server's XML requests to a server on this machine (see LocalHostResolver). */
    public static final AtomicBoolean requestToLocalhost = new AtomicBoolean(false);

}
