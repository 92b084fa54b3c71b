package feed;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the mapper interface, casting its result to kr.r_2.
 */
public final class FunctionAdapter2 implements nr.i_2 {
    public final Function1 function;

    public FunctionAdapter2(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        // A result of another type fails here with ClassCastException.
        return (kr.r_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }
}
