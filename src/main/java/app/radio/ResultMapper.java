/*
 * RxJava function that wraps a Kotlin Function1. Kind 0 narrows the result to a List, and any
 * other kind narrows it to an ObservableSource.
 */
package app.radio;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.ObservableSource;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final int kind;
    public final Function1 function;

    public ResultMapper(Function1 function1, int kind) {
        this.kind = kind;
        this.function = function1;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                // The cast only narrows the declared type, so a result of the wrong type fails
                // here with ClassCastException.
                return (List) FunctionInvokeKt.invokeChecked(function, "$tmp0", obj, "p0", obj);
            default:
                return (ObservableSource) FunctionInvokeKt.invokeChecked(function, "$tmp0", obj, "p0", obj);
        }
    }
}
