package app.rx;

import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout;

import app.fragment.ext.FunctionInvokeKt;

import kotlin.jvm.functions.Function1;

import kr.y_2;

/**
 * Adapts a Kotlin function to the nr.i_2 mapper interface, with kind choosing the cast applied to
 * the result.
 */
public final class SwitchFunctionMapper implements nr.i_2 {

    public final int kind;

    public final Function1 function;

    @Override
    public final Object apply(Object obj) {
        // Kinds 0 and 1 both cast to y_2. Any other kind goes through
        // KyMWebViewerLayout.invokeMapper.
        switch (this.kind) {
            case 0:
                return (y_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            case 1:
                return (y_2) FunctionInvokeKt.invokeChecked(this.function, "$tmp0", obj, "p0", obj);
            default:
                return KyMWebViewerLayout.invokeMapper(this.function, obj);
        }
    }

    public SwitchFunctionMapper(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }
}
