/*
 * Lets a Kotlin Function1 serve as an RxJava Function, forwarding each value with the mapper to
 * FunctionInvokeKt.invokeChecked.
 */
package app.di3;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class ModelMapper implements Function {
	public final int kind;
    public final Function1 mapper;

    public ModelMapper(Function1 mapper, int kind) {
    	this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object value) {
    	// Both branches are identical, so any kind value gives the same outcome.
    	switch (kind) {
		case 0:
		    return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", value, "p0", value);
		default:
		    return FunctionInvokeKt.invokeChecked(this.mapper, "$tmp0", value, "p0", value);
    	}
    }
}
