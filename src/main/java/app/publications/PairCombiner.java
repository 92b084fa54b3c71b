package app.publications;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import nr.c_2;

/**
 * Combines two values into a Pair using the wrapped two-argument function.
 */
public final class PairCombiner implements c_2 {
    public final Function2 function;

    @Override
    public final Object e(Object obj, Object obj2) {
        return (Pair) androidx.car.app.e_2.a(this.function, "$tmp0", obj, "p0", obj2, "p1", obj, obj2);
    }

    public PairCombiner(Function2 function) {
        this.function = function;
    }
}
