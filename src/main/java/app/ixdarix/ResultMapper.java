/*
 * Adapts a Kotlin Function1 to an RxJava Function, passing each result through it.
 */
package app.ixdarix;

import io.reactivex.functions.Function;
import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function {
    public final Function1 mapper;

    public ResultMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object result) {
        // This cast throws ClassCastException for any result that is not an
        // OpenBookHelper.OpenBookDetails.
        return (OpenBookHelper.OpenBookDetails) FunctionInvokeKt.invokeChecked(mapper, "$tmp0", result, "p0", result);
    }
}
