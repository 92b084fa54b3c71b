/*
 * Adapts a Kotlin Function1 to an RxJava Function by passing each value, together with the wrapped
 * mapper, to FunctionInvokeKt.invokeChecked.
 */
package app.di3;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class ListMapper implements Function {
	public final int kind;
    public final Function1 mapper;

    public ListMapper(Function1 mapper, int kind) {
    	this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
    	// Every branch, including default, makes the same call, so kind has no effect on the
    	// result.
    	switch (kind) {
		case 0:
		    return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", value, "p0", value);
		case 1:
		    return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", value, "p0", value);
		default:
		    return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", value, "p0", value);
    	}
    }
}
