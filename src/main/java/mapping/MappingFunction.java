/*
 * Adapts a Kotlin one-argument function to an RxJava Function; every kind makes the same
 * invokeChecked call on the input, and kind only picks the cast applied to the result.
 */
package mapping;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.functions.Function;

import io.reactivex.ObservableSource;

public final class MappingFunction implements Function {
	public final int kind;
	public final Function1 function;

	@Override
	public final Object apply(Object p0) {
		// 0 expects a HashMap, 1 a List, 2 and any other value an ObservableSource; a result of
		// another type fails with ClassCastException.
		switch (kind) {
			case 0:
				return (HashMap) FunctionInvokeKt.invokeChecked(function, "$tmp0", p0, "p0", p0);
			case 1:
				return (List) FunctionInvokeKt.invokeChecked(function, "$tmp0", p0, "p0", p0);
			case 2:
				return (ObservableSource) FunctionInvokeKt.invokeChecked(function, "$tmp0", p0, "p0", p0);
			default:
				return (ObservableSource) FunctionInvokeKt.invokeChecked(function, "$tmp0", p0, "p0", p0);
		}
	}

	public MappingFunction(Function1 function, int kind) {
		this.kind = kind;
		this.function = function;
	}
}
