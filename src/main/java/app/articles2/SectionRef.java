package app.articles2;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/**
 * A type of 0 ignores every value, while any other type logs it as a Throwable.
 */
public final class SectionRef implements Consumer {
    public static final SectionRef INT_ARRAY = new SectionRef(0);
    public static final SectionRef LOG_ONLY = new SectionRef(1);
    public final int type;

    public SectionRef(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) {
        switch (type) {
            case 0:
                // Values of this kind are ignored.
                return;
            default:
                Timber.e((Throwable) obj);
                return;
        }
    }
}
