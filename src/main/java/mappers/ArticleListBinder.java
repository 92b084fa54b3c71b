package mappers;

import app.fragment.ext.FunctionInvokeKt;
import app.search.SearchFilters;
import app.search.ValueHolder;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Types 0 and 1 apply the wrapped function; any other type stores the list into the filter's
 * holder.
 */
public final class ArticleListBinder implements Function {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (String) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                SearchFilters.Item searchFilter = (SearchFilters.Item) this.source;
                List list = (List) obj;
                ValueHolder valueHolder = searchFilter.this$0.holder;
                // The holder is updated in place and returned, so every subscriber sees the latest
                // list.
                valueHolder.value.items = list;
                return valueHolder;
        }
    }

    public ArticleListBinder(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
