/*
 * Exposes a PendingResult through a wrapper that forwards every call to the same underlying
 * object. The constructor casts its argument to BasePendingResult, so only pending results of that
 * type can be wrapped. Awaiting, setting callbacks, adding status listeners and cancellation all
 * go straight to delegate, and the wrapper keeps no state of its own.
 */
package app.apiclient;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.concurrent.TimeUnit;

/**
 * Adapts a PendingResult to PendingResult by forwarding every call to the same object.
 */
public final class PendingResultWrapper<R extends Result> extends PendingResult<R> {

    public final BasePendingResult<R> delegate;

    public PendingResultWrapper(@NonNull PendingResult<R> pendingCall) {
        // A PendingResult that is not a BasePendingResult makes this cast throw
        // ClassCastException, so construction fails for it.
        this.delegate = (BasePendingResult) pendingCall;
    }

    @Override
    @NonNull
    public final R await(long j, @NonNull TimeUnit timeUnit) {
        return this.delegate.await(j, timeUnit);
    }

    public final void setResultCallback(@NonNull ResultCallback<? super R> resultCallback) {
        this.delegate.setResultCallback(resultCallback);
    }

    @Override
    public final void addStatusListener(@NonNull PendingResult.StatusListener statusListener) {
        this.delegate.addStatusListener(statusListener);
    }

    @Override
    @NonNull
    public final R await() {
        return this.delegate.await();
    }

    @Override
    public final void setResultCallback(@NonNull ResultCallback<? super R> resultCallback, long j, @NonNull TimeUnit timeUnit) {
        this.delegate.setResultCallback(resultCallback, j, timeUnit);
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final boolean isCanceled() {
        return this.delegate.isCanceled();
    }
}
