/*
 * Wraps one Kotlin function as an RxJava Function whose output cast is fixed by the type passed to
 * the constructor; a result of the wrong kind throws ClassCastException.
 */
package books;

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Type 0 maps to a Book; any other type maps to a SingleSource, both via the wrapped function.
 */
public final class BookMapper implements Function {
    /**
     * Only 0 selects the Book cast; every other value, negative ones included, selects
     * SingleSource.
     */
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (Book) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public BookMapper(Function1 function, int type) {
        this.type = type;
        this.function = function;
    }
}
