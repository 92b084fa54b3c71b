/*
 * Wraps one Kotlin function for use where RxJava expects a Function, casting its result so a value
 * that is not a SingleSource fails with ClassCastException.
 */
package app.publications;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Maps each value to a SingleSource using the wrapped function.
 */
public final class SingleMapper implements Function {
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }

    public SingleMapper(Function1 function) {
        this.function = function;
    }
}
