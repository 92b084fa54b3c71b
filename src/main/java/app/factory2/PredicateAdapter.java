/*
 * Wraps a Kotlin one-argument function so it can serve as both an RxJava Predicate and a
 * FilterSet.Condition.
 */
package app.factory2;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import filter.FilterSet;

import io.reactivex.functions.Predicate;

public final class PredicateAdapter implements Predicate, FilterSet.Condition {
    /**
     * Must be a Function1 that returns a Boolean, or test fails with a ClassCastException.
     */
    public final Object function;

    public PredicateAdapter(Object function) {
        this.function = function;
    }

    @Override
    public final boolean test(Object value) {
        return ((Boolean) FunctionInvokeKt.invokeChecked((Function1) this.function, "$tmp0", value, "p0", value)).booleanValue();
    }

}
