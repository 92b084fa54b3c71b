/*
 * Coroutine body that reads the stored last ping time stamp from the session's shared preferences
 * and returns it boxed, or null when none is stored.
 */
package storage;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.marfeel.compass.storage.Storage$readLastPingTimeStamp$1", f = "Storage.kt", l = {}, m = "invokeSuspend")
public final class ReadLastPingTimeStamp extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SessionDao storage;

    public ReadLastPingTimeStamp(SessionDao sessionDao, Continuation<? super ReadLastPingTimeStamp> continuation) {
        super(2, (Continuation) continuation);
        this.storage = sessionDao;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each start builds a fresh instance over the same storage; invoke then runs its body at
        // once with Unit.
        return (Continuation<Unit>) (Continuation) new ReadLastPingTimeStamp(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadLastPingTimeStamp) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        ResultKt.throwOnFailure(obj);
        // A stored 0 and a missing key both read as 0, so both return null; for example a stored
        // 1500 returns Long 1500.
        long j = this.storage.preferences().getLong("lastPingTimeStamp_key", 0);
        if (j == 0) {
            return null;
        }
        return new Long(j);
    }
}
