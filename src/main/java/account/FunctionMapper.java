/*
 * Adapts a Kotlin Function1 to an RxJava Function. apply forwards the input and the mapper to
 * FunctionInvokeKt.invokeChecked and returns its result.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.functions.Function1;

public final class FunctionMapper implements Function {
    public final int kind;
    public final Function1 mapper;

    public FunctionMapper(final Function1 function1, final int kind) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(final Object o) {
        // Kind 0 and every other kind run the same call, so here kind does not change the result.
        switch (this.kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
            default: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
        }
    }
}
