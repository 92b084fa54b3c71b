/*
 * Lets a Kotlin Function1 act as an Rx mapper. The mode only decides which cast is applied to the
 * function's result, so a result of another type fails with ClassCastException.
 */
package feed;

import io.reactivex.SingleSource;
import java.util.List;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

/**
 * Mode 0 casts the function's result to List; any other mode casts it to SingleSource.
 */
public final class SwitchedFunctionMapper implements Function {
    public final int mode;
    public final Function1 function;

    public SwitchedFunctionMapper(Function1 function1, int mode) {
        this.mode = mode;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return (List) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }
}
