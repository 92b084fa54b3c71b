/*
 * Adapts a Kotlin Function1 to an RxJava Function with no kind switch. Every apply passes the
 * input and the mapper to FunctionInvokeKt.invokeChecked and returns the result.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.functions.Function1;

public final class SingleFunctionMapper implements Function {
    public final Function1 mapper;

    public SingleFunctionMapper(final Function1 function1) {
        this.mapper = function1;
    }

    @Override
    public final Object apply(final Object o) {
        return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", o, "p0", o);
    }
}
