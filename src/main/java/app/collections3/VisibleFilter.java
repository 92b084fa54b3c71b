package app.collections3;

import app.events.ServiceChanged;
import io.reactivex.functions.Predicate;

/**
 * Passes only those event bus events whose service is visible.
 *
 * @param <E> the type of objects to be processed
 */
final class VisibleFilter<E extends ServiceChanged> implements Predicate<E> {

    @SuppressWarnings("rawtypes")
    static final VisibleFilter INSTANCE = new VisibleFilter();

    private VisibleFilter() {
    }

    @Override
    public boolean test(final E event) {
        // Events for services that are not visible are dropped here, so downstream handlers only
        // react to visible ones.
        return event.service.visible;
    }
}
