package books;

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult;

import app.fragment.ext.FunctionInvokeKt;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import kr.t_2;
import kr.y_2;

import nr.i_2;

import retry.RetryPolicy;

import tr.h0_2;
import tr.j_2;

/**
 * The type selects behaviour: 0 to 2 apply the wrapped function; any other value is a retry
 * handler fed with errors.
 */
public final class RetryWithDelay implements i_2 {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        kr.i_2<Long> observable;
        switch (this.type) {
            case 0:
                return (BookPagedResult) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (y_2) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (y_2) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Delays the next attempt while attempts remain, otherwise passes the error on.
                RetryPolicy retryPolicy = (RetryPolicy) this.source;
                Throwable th = (Throwable) obj;
                // The count rises before the check, so with maxRetries 3 only the first two errors
                // schedule a retry.
                retryPolicy.attempts++;
                if (retryPolicy.attempts < retryPolicy.maxRetries) {
                    long delay = retryPolicy.delayMillis;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    int bufferSize = kr.i_2.b;
                    t_2 scheduler = gs.a_2.b;
                    Objects.requireNonNull(timeUnit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // Negative delays are clamped to zero.
                    observable = new h0_2(Math.max(0L, delay), scheduler);
                } else {
                    // Once attempts reach the limit, the error is emitted to stop retrying.
                    int bufferSize = kr.i_2.b;
                    Objects.requireNonNull(th, "throwable is null");
                    pr.a_2.l error = new pr.a_2.l<>(th);
                    observable = new j_2<>(error);
                }
                return observable;
        }
    }

    public RetryWithDelay(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
