/*
 * Adapts a Kotlin one-argument function to RxJava's Function, so each value a stream maps goes to
 * it and its result is returned.
 */
package functions;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;

/**
 * Lets a Kotlin function serve as an Rx mapping function.
 */
public final class FunctionWrapper implements Function<Object, Object> {
    public final Function1 function;
    /**
     * Stored only; apply never reads it.
     */
    public final int kind;

    public FunctionWrapper(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Object value) {
        return function.invoke(value);
    }
}
