/*
 * RxJava predicate that delegates each test to a Kotlin one-argument function and unboxes its
 * result.
 */
package app.publications.hub;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Predicate;

/**
 * Adapts a Function1 to a Predicate.
 */
public final class FunctionPredicate implements Predicate {

    public final Function1 function;

    public FunctionPredicate(final Function1 function) {
        this.function = function;
    }

    @Override
    public boolean test(final Object item) {
        // The function must return a non-null Boolean; any other result makes the cast or unboxing
        // throw.
        return (Boolean) function.invoke(item);
    }

}
