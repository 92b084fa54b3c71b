/*
 * Maps values through a Kotlin function for types 0 and 1, and otherwise tests whether a
 * SubscriptionState holds an item with the stored cid string.
 */
package app.publications;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.common.SubscriptionState;
import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

public final class StringQueryMapper implements Function {
    public final int type;
    public final Object query;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (List) FunctionInvokeKt.invokeChecked((Function1) this.query, "$tmp0", obj, "p0", obj);
            case 1:
                return (ObservableSource) FunctionInvokeKt.invokeChecked((Function1) this.query, "$tmp0", obj, "p0", obj);
            // Here the stored object must be a String and each input a SubscriptionState; the
            // test's result is returned as is.
            default:
                String str = (String) this.query;
                return ((SubscriptionState) obj).hasItemWithCid(str);
        }
    }

    public StringQueryMapper(Object query, int type) {
        this.type = type;
        this.query = query;
    }
}
