/*
 * Adapts a Kotlin Function1 to an RxJava Function, choosing a branch by the kind fixed at
 * construction.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ModelMapper implements Function {
    public final int kind;
    /**
     * The function applied to each value; its output type is not checked here.
     */
    public final Function1 mapper;

    public ModelMapper(final Function1 function1, final int kind) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(final Object o) {
        // All three branches (kind 0, kind 1 and any other) make the identical call, so the
        // mapper's result is returned unchanged for any kind.
        switch (kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
            case 1: {
                return FunctionInvokeKt.invokeChecked(this.mapper,"$tmp0", o, "p0", o);
            }
            default: {
                return FunctionInvokeKt.invokeChecked(this.mapper,"$tmp0", o, "p0", o);
            }
        }

    }
}
