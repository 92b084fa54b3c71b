package feed;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.ObservableSource;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin Function1 to the mapper interface, casting its result to ObservableSource.
 */
public final class FunctionAdapter2 implements Function {
    public final Function1 function;

    public FunctionAdapter2(Function1 function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        // A result of another type fails here with ClassCastException.
        return (ObservableSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
    }
}
