package app.account4;

import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import render.PageEventSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.flowable.FlowableCreate;

/**
 * Kinds 0 to 3 invoke a Function1 and cast its result. Any other kind treats the stored object as
 * a Renderer and streams its page events.
 */
public final class MultiFunctionAdapter implements Function {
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
                return (SingleSource) ((Function1) this.function).invoke(obj);
            case 2:
                return (SingleSource) ((Function1) this.function).invoke(obj);
            case 3:
                return (List) ((Function1) this.function).invoke(obj);
            default:
                BaseRenderView.Renderer renderer = (BaseRenderView.Renderer) this.function;
                BaseRenderView.PageEvent it = (BaseRenderView.PageEvent) obj;
                int i = BaseRenderView.Renderer.FLAGS;
                Objects.requireNonNull(renderer);
                PageEventSource source = new PageEventSource(renderer, it);
                // Uses LATEST mode, so a slow consumer sees only the newest page event rather than
                // a backlog.
                BackpressureStrategy mode = BackpressureStrategy.LATEST;
                int bufferSize = Flowable.bufferSize();
                Objects.requireNonNull(mode, "mode is null");
                return new FlowableCreate<>(source, mode);
        }
    }
}
