package app.rx;

import app.fragment.ext.FunctionInvokeKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Mapper that casts the function's result to List for kind 0 and to SingleSource for every other kind.
 */
public final class ListMapper implements Function {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (List) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public ListMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
