/*
 * Adapts a Kotlin two-argument function to an RxJava BiFunction, passing both values through
 * unchanged and casting the result to Pair.
 */
package app.publications;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import io.reactivex.functions.BiFunction;

public final class PairCombiner implements BiFunction {
    public final Function2 function;

    @Override
    public final Object apply(Object obj, Object obj2) {
        return (Pair) this.function.invoke(obj, obj2);
    }

    public PairCombiner(Function2 function) {
        this.function = function;
    }
}
