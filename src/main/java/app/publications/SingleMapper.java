package app.publications;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import kr.y_2;

import nr.i_2;

/**
 * Maps each value to a y_2 using the wrapped function.
 */
public final class SingleMapper implements i_2 {
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        return (y_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }

    public SingleMapper(Function1 function) {
        this.function = function;
    }
}
