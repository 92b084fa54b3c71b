package logging;

import android.content.Context;

import timber.log.Timber;

/**
 * The app's logger over Timber (the trees are planted by AppContainer). A tag set with
 * {@link #setTag} holds for the next log call on the same thread only.
 */
public final class Logger {
    /** The shared logger that the static methods write through. */
    public static final TaggedLogger logger = new TaggedLogger();

    /** The instance that screens log their events through. */
    public static final Logger instance = new Logger();

    private Logger() {
    }

    /** Events that a screen logs with its context. */
    public enum Event {
        ContactSupport
    }

    /** Logs the event, with the package of the app whose screen logged it. */
    public void log(Context context, Event event) {
        logger.log("%s (%s)", event, context.getPackageName());
    }

    public static TaggedLogger setTag(String tag) {
        return logger.setTag(tag);
    }

    public static void log(String message, Object... args) {
        logger.log(message, args);
    }

    public static void log(Throwable t) {
        logger.log(t);
    }

    public static void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    public static void debug(Throwable t) {
        logger.debug(t);
    }

    public static void warn(Throwable t) {
        logger.warn(t);
    }

    public static void error(Throwable t) {
        logger.error(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        logger.error(t, message, args);
    }

    /**
     * Writes to Timber at the level of each method: verbose, debug, log (info), warn and error.
     * Messages are formatted with the args only when args are given.
     */
    public static final class TaggedLogger {

        public TaggedLogger setTag(String tag) {
            Timber.tag(tag);
            return this;
        }

        public void verbose(String message, Object... args) {
            Timber.v(message, args);
        }

        public void debug(String message, Object... args) {
            Timber.d(message, args);
        }

        public void debug(Throwable t) {
            Timber.d(t);
        }

        public void log(String message, Object... args) {
            Timber.i(message, args);
        }

        public void log(Throwable t) {
            Timber.i(t);
        }

        public void log(Throwable t, String message, Object... args) {
            Timber.i(t, message, args);
        }

        public void warn(String message, Object... args) {
            Timber.w(message, args);
        }

        public void warn(Throwable t) {
            Timber.w(t);
        }

        public void error(String message, Object... args) {
            Timber.e(message, args);
        }

        public void error(Throwable t) {
            Timber.e(t);
        }

        public void error(Throwable t, String message, Object... args) {
            Timber.e(t, message, args);
        }
    }
}
