/*
 * Adapts a stored object to the nr.i_2 apply call, choosing the behaviour by kind. Kinds 0 to 3
 * invoke the object as a Function1 and cast the result: 0 to a kotlin Pair, 1 and 2 to kr.y_2, and
 * 3 to a List.
 */
package app.account4;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import render.PageEventSource;

public final class MultiFunctionAdapter implements nr.i_2 {
    public final int kind;
    public final Object function;

    public MultiFunctionAdapter(Object obj, int i) {
        this.kind = i;
        this.function = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Pair) ((Function1) this.function).invoke(obj);
            case 1:
                return (kr.y_2) ((Function1) this.function).invoke(obj);
            case 2:
                return (kr.y_2) ((Function1) this.function).invoke(obj);
            case 3:
                return (List) ((Function1) this.function).invoke(obj);
            default:
                // Any other kind treats the stored object as a Renderer and the input as a
                // PageEvent. It returns a tr.b_2 over a PageEventSource for them with mode LATEST.
                // A kind that does not match the stored object fails with ClassCastException.
                BaseRenderView.Renderer renderer = (BaseRenderView.Renderer) this.function;
                BaseRenderView.PageEvent it = (BaseRenderView.PageEvent) obj;
                int i = BaseRenderView.Renderer.FLAGS;
                Objects.requireNonNull(renderer);
                PageEventSource source = new PageEventSource(renderer, it);
                kr.a_2 mode = kr.a_2.LATEST;
                int bufferSize = kr.i_2.b;
                Objects.requireNonNull(mode, "mode is null");
                return new tr.b_2<>(source, mode);
        }
    }
}
