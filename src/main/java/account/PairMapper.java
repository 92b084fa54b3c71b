/*
 * Adapts a Kotlin Function1 to an RxJava Function, with a branch chosen by the kind given at
 * construction.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PairMapper implements Function {
    public final int kind;
    public final Function1 mapper;

    public PairMapper(final Function1 function1, final int kind) {
        this.kind = kind;
        this.mapper = function1;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }

            case 1: {
                // Only kind 1 casts the result to kotlin.Pair. For that kind, a mapper returning
                // anything but a Pair or null throws ClassCastException, while the other kinds
                // pass any result through.
                return (Pair)FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
            }
            default: {
                return FunctionInvokeKt.invokeChecked(this.mapper,"$tmp0", o, "p0", o);
            }
        }
    }
}
