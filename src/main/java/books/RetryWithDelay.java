/*
 * Adapts a Kotlin function or a RetryPolicy to an RxJava Function chosen by the constructor's
 * type. Types 0 to 2 cast the function's result to BookPagedResult or SingleSource. Any other type
 * turns an incoming Throwable into either a one-shot delay timer or an immediate error Flowable,
 * counting attempts in the shared policy.
 */
package books;

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult;

import app.fragment.ext.FunctionInvokeKt;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import io.reactivex.Scheduler;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

import retry.RetryPolicy;

import io.reactivex.internal.functions.Functions;
import java.util.concurrent.Callable;
import io.reactivex.internal.operators.flowable.FlowableError;
import io.reactivex.internal.operators.flowable.FlowableTimer;

public final class RetryWithDelay implements Function {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        Flowable<Long> observable;
        switch (this.type) {
            case 0:
                return (BookPagedResult) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (SingleSource) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Delays the next attempt while attempts remain, otherwise passes the error on.
                RetryPolicy retryPolicy = (RetryPolicy) this.source;
                Throwable th = (Throwable) obj;
                // The count is bumped before the check and never reset here, so the same policy
                // carries it across every error it sees. For example, with attempts at 0 and
                // maxRetries 3, the first two errors reach 1 and 2 and get timers, and the third
                // reaches 3 and is passed on.
                retryPolicy.attempts++;
                if (retryPolicy.attempts < retryPolicy.maxRetries) {
                    long delay = retryPolicy.delayMillis;
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    int bufferSize = Flowable.bufferSize();
                    Scheduler scheduler = Schedulers.computation();
                    Objects.requireNonNull(timeUnit, "unit is null");
                    Objects.requireNonNull(scheduler, "scheduler is null");
                    // A negative delay is clamped to zero, so the timer then fires at once on the
                    // computation scheduler.
                    observable = new FlowableTimer(Math.max(0L, delay), timeUnit, scheduler);
                } else {
                    int bufferSize = Flowable.bufferSize();
                    Objects.requireNonNull(th, "throwable is null");
                    Callable<Throwable> error = Functions.justCallable(th);
                    observable = new FlowableError<>(error);
                }
                return observable;
        }
    }

    public RetryWithDelay(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
