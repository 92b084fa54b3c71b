/*
 * Coroutine body that reads the stored user type from the session's shared preferences and turns
 * it into an access level. The value is stored as a string, parsed to a number and mapped to Free,
 * Subscribed or a Premium level carrying the number.
 */
package storage;

import app.access.AccessLevel;

import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(
    c = "com.marfeel.compass.storage.Storage$readUserType$1",
    f = "Storage.kt",
    l = {},
    m = "invokeSuspend"
)
public final class ReadUserType extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SessionDao storage;

    public ReadUserType(SessionDao sessionDao, Continuation<? super ReadUserType> continuation) {
        super(2, (Continuation) continuation);
        this.storage = sessionDao;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Each start gets a fresh instance over the same storage.
        return (Continuation<Unit>) (Continuation) new ReadUserType(this.storage, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadUserType) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SharedPreferences preferences = this.storage.preferences();
        String value = preferences.getString("userType_key", null);
        // A stored value that is not a number makes parseInt throw NumberFormatException out of
        // the coroutine; for example "2" parses to 2.
        Integer type = value == null ? null : Integer.parseInt(value);
        // A missing value counts as a guest.
        AccessLevel accessLevel;
        // Codes 1 and 2 map to the shared singleton levels; any other number is kept in a
        // Premium level, for example 7 gives Premium(7).
        if (type == null || type.intValue() == 1) {
            accessLevel = AccessLevel.Free.INSTANCE;
        } else if (type.intValue() == 2) {
            accessLevel = AccessLevel.Subscribed.INSTANCE;
        } else if (type.intValue() == 3) {
            // Code 3 builds a new Premium(3) each time rather than sharing an instance, the same
            // result the final branch gives.
            accessLevel = new AccessLevel.Premium(3);
        } else {
            accessLevel = new AccessLevel.Premium(type);
        }
        // The result is never null, since every branch assigns one of the levels.
        return accessLevel;
    }
}
