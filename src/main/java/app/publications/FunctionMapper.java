package app.publications;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Type 0 maps to a SingleSource; any other type maps to a List, both via the wrapped function.
 */
public final class FunctionMapper implements Function {
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (List) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public FunctionMapper(Function1 function, int type) {
        this.type = type;
        this.function = function;
    }
}
