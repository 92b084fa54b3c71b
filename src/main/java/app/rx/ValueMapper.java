/*
 * RxJava Function whose stored value is either a Kotlin Function1, invoked through
 * FunctionInvokeKt.invokeChecked for kinds 0 to 2 with the result cast to List, Unit or
 * SingleSource, or a String returned for any other kind.
 */
package app.rx;

import com.google.gson.JsonElement;

import app.fragment.ext.FunctionInvokeKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ValueMapper implements Function {

    public final int kind;

    public final Object value;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (List) FunctionInvokeKt.invokeChecked((Function1) this.value, "$tmp0", obj, "p0", obj);
            case 1:
                return (Unit) FunctionInvokeKt.invokeChecked((Function1) this.value, "$tmp0", obj, "p0", obj);
            case 2:
                return (SingleSource) FunctionInvokeKt.invokeChecked((Function1) this.value, "$tmp0", obj, "p0", obj);
            // The input must be a JsonElement or null, else the cast throws, and it is not used
            // further; every accepted input maps to the same stored string.
            default:
                String str = (String) value;
                JsonElement jsonElement = (JsonElement) obj;
                return str;
        }
    }

    public ValueMapper(Object obj, int kind) {
        this.kind = kind;
        this.value = obj;
    }
}
