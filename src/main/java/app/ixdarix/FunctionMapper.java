/*
 * Lets a Kotlin Function1 serve as an RxJava Function. apply calls it through
 * FunctionInvokeKt.invokeChecked, passing the input object in both argument positions, and casts
 * the result.
 */
package app.ixdarix;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.ObservableSource;

/**
 * Adapts a Kotlin function to Function; kind only selects the cast applied to the result.
 */
public final class FunctionMapper implements Function {
    public final int kind;
    public final Function1 function;

    public FunctionMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (OpenBookHelper.LicenseeWithMessage) FunctionInvokeKt.invokeChecked(function, "$tmp0", obj, "p0", obj);
            default:
                // A result of the wrong type fails with a ClassCastException inside the stream.
                return (ObservableSource) FunctionInvokeKt.invokeChecked(function, "$tmp0", obj, "p0", obj);
        }
    }
}
