package books;

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

import kr.y_2;

import nr.i_2;

/**
 * Type 0 maps to a Book; any other type maps to a y_2, both via the wrapped function.
 */
public final class BookMapper implements i_2 {
    public final int type;
    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (Book) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (y_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public BookMapper(Function1 function, int type) {
        this.type = type;
        this.function = function;
    }
}
