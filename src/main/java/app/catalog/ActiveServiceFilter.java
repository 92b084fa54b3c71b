/*
 * Two stateless RxJava operators in one class. As a predicate it keeps only change events whose
 * service is active. As a combiner it returns the list from the first stream, whatever the Boolean
 * from the second holds.
 */
package app.catalog;



import java.util.List;

import app.events.ServiceChanged;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

public final class ActiveServiceFilter implements BiFunction, Predicate {
    public static final ActiveServiceFilter COMBINER = new ActiveServiceFilter();
    public static final ActiveServiceFilter FILTER = new ActiveServiceFilter();

    @Override
    public final boolean test(Object obj) {
        ServiceChanged serviceChanged = (ServiceChanged) obj;
        return serviceChanged.service.isActive();
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        List list = (List) obj;
        Boolean bool = (Boolean) obj2;
        return list;
    }
}
