package app.ixdarix;

import app.callbacks.Function;
import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the callback Function and casts the result to OpenBookDetails.
 */
public final class ResultMapper implements Function {
    public final Function1 mapper;

    public ResultMapper(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object result) {
        return (OpenBookFlow.OpenBookDetails) FunctionInvokeKt.invokeChecked(mapper, "$tmp0", result, "p0", result);
    }
}
