/*
 * Consumer with two shared instances. Type 0 (INT_ARRAY) discards whatever it receives; any other
 * type (LOG_ONLY) logs the value through Timber.
 */
package app.articles2;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class IgnoreOrLogConsumer implements Consumer {
    public static final IgnoreOrLogConsumer INT_ARRAY = new IgnoreOrLogConsumer(0);
    public static final IgnoreOrLogConsumer LOG_ONLY = new IgnoreOrLogConsumer(1);
    public final int type;

    public IgnoreOrLogConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                // Values of this kind are ignored.
                return;
            default:
                // A value that is not a Throwable fails this cast.
                Timber.e((Throwable) obj);
                return;
        }
    }
}
