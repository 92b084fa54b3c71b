package app.rx;

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Adapts a Kotlin function to the Function mapper interface, with kind choosing the cast applied to
 * the result.
 */
public final class SwitchFunctionMapper implements Function {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        // Kinds 0 and 1 both cast to SingleSource. Any other kind goes through
        // the function itself.
        switch (this.kind) {
            case 0:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return this.function.invoke(obj);
        }
    }

    public SwitchFunctionMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
