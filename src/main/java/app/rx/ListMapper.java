package app.rx;

import app.fragment.ext.FunctionInvokeKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kr.y_2;

/**
 * Mapper that casts the function's result to List for kind 0 and to y_2 for every other kind.
 */
public final class ListMapper implements nr.i_2 {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (List) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (y_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public ListMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
