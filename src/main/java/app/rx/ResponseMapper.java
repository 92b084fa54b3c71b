/*
 * Adapts a Kotlin Function1 to an RxJava Function whose apply calls FunctionInvokeKt.invokeChecked
 * and casts the result by kind: 0 to BookRenewLicense, 1 to Destination, any other value to List.
 */
package app.rx;

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookRenewLicense;

import app.fragment.ext.FunctionInvokeKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import navigation.Destination;
import io.reactivex.functions.Function;

public final class ResponseMapper implements Function {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        // kind is fixed at construction, so one instance always applies the same cast; a result of
        // another type fails with ClassCastException when apply runs.
        switch (this.kind) {
            case 0:
                return (BookRenewLicense) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            case 1:
                return (Destination) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (List) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public ResponseMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
