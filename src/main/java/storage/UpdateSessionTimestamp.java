/*
 * invoke makes a fresh copy through create, bound to the given continuation, and runs it at once;
 * invokeSuspend then writes the timestamp into the SessionDao's preferences and finishes without
 * suspending.
 */
package storage;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine body that stores the start time of the current session, without suspending.
 */
public final class UpdateSessionTimestamp extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionDao storage;
    public final long timestamp;

    public UpdateSessionTimestamp(SessionDao sessionDao, long timestamp, Continuation<? super UpdateSessionTimestamp> continuation) {
        // The 2 is the lambda's arity, matching invoke's two arguments, the scope and the
        // continuation.
        super(2, (Continuation) continuation);
        this.storage = sessionDao;
        this.timestamp = timestamp;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UpdateSessionTimestamp(this.storage, this.timestamp, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UpdateSessionTimestamp) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows when resumed with a failure, before anything is written.
        ResultKt.throwOnFailure(obj);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        this.storage.preferences().edit().putLong("sessionTimeStamp_key", this.timestamp).apply();
        return Unit.INSTANCE;
    }
}
