/*
 * Adapts either a Kotlin Function1 or a CatalogProcessor to an RxJava Function. The kind fixed at
 * construction decides how target is read in apply.
 */
package account;

import app.fragment.ext.FunctionInvokeKt;

import com.evsanor.pressreader.android.core.catalog.CatalogProcessor;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CatalogMapper implements Function {
    public final int kind;
    /**
     * The required type depends on kind: a Function1 for kinds 0 to 2 and a CatalogProcessor for
     * any other kind. A mismatch fails with ClassCastException only when apply runs.
     */
    public final Object target;

    public CatalogMapper(final Object object, final int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            case 1: {
                // The result must be a kotlin Pair or null, otherwise the cast throws.
                return (Pair)FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            case 2: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            default: {
                // The input must be a List, and it is handed straight to the processor.
                return ((CatalogProcessor) this.target).process((List) o);
            }
        }
    }
}
