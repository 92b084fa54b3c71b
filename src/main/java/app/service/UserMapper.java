/*
 * Adapts a Kotlin Function1 to an RxJava Function whose apply calls FunctionInvokeKt.invokeChecked
 * and casts the result to UserInfo for kind 0 and to PublicationsSearchResult for any other kind.
 */
package app.service;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class UserMapper implements Function {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (UserInfo) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return (PublicationsSearchResult) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
        }
    }

    public UserMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
