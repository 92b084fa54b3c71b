/*
 * Adapts either a Kotlin one-argument function or a CollectionListMapper to an RxJava Function.
 * The type given at construction picks which one is used, so the source must match it.
 */
package app.publications;

import app.collections.CollectionListMapper;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.ObservableSource;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        // Types 0 to 2 differ only in the cast on the function's result, which throws
        // ClassCastException on a mismatch. Every other value, negative ones included, falls to
        // the default branch.
        switch (this.type) {
            case 0:
                return (SingleSource) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (ObservableSource) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Any other type expects a CollectionListMapper source and a List input.
                return ((CollectionListMapper) this.source).mapCollections((List) obj);
        }
    }

    public ResultMapper(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
