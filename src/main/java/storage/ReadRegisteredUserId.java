/*
 * Coroutine body that returns the registered user id string from the session's shared preferences,
 * or null when the key is absent.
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

@DebugMetadata(
    c = "com.marfeel.compass.storage.Storage$readRegisteredUserId$1",
    f = "Storage.kt",
    l = {},
    m = "invokeSuspend"
)
public final class ReadRegisteredUserId extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SessionDao storage;

    public ReadRegisteredUserId(SessionDao sessionDao, Continuation<? super ReadRegisteredUserId> continuation) {
        super(2, (Continuation) continuation);
        this.storage = sessionDao;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each start gets a new instance bound to the same storage; invoke creates it and runs
        // invokeSuspend with Unit straight away.
        return (Continuation<Unit>) (Continuation) new ReadRegisteredUserId(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadRegisteredUserId) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        // throwOnFailure rethrows if the coroutine was resumed with a failure, so the read never
        // runs in that case.
        ResultKt.throwOnFailure(obj);
        // Nothing suspends here; the read runs synchronously in whatever context invokes the
        // coroutine.
        return this.storage.preferences().getString("registeredUserId_key", null);
    }
}
