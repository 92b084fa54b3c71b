/*
 * Adapts a Kotlin function or a search result holder to an RxJava Function chosen by the
 * constructor's type, casting function results to String for 0 and SingleSource for 1.
 */
package mappers;

import app.fragment.ext.FunctionInvokeKt;
import app.search.SearchAdapter2;
import app.search.ValueHolder;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * Types 0 and 1 apply the wrapped function; any other type stores the list as the history of the
 * search results.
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
                SearchAdapter2.SearchResult results = (SearchAdapter2.SearchResult) this.source;
                List list = (List) obj;
                // The same holder is mutated and returned on every call, so each list replaces the
                // previous history and is stored without a copy; callers share that object.
                ValueHolder<SearchAdapter2.SearchData> valueHolder = results;
                valueHolder.value.history = list;
                return valueHolder;
        }
    }

    public ArticleListBinder(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
