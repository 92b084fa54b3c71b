/*
 * Adapts a Kotlin Function1 to an RxJava Function. The kind passed at construction selects the
 * branch that runs on each apply call.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ArrayMapper implements Function {
    public final int kind;
    public final Function1 mapper;

    public ArrayMapper(final Function1 function1, final int kind) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(final Object o) {
        // Each branch hands the mapper and the input to FunctionInvokeKt.invokeChecked. Only kinds
        // other than 0 and 1 cast the result, so for those kinds a result that is not an int[]
        // throws ClassCastException.
        switch (this.kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
            case 1: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
            default: {
                return (int[])FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
        }
    }
}
