/*
 * A Kotlin suspend lambda that, run in a coroutine scope, forces the catalog of one service to
 * reload through the shared catalog cache. create() copies the captured service into a fresh
 * instance for each launch, and invoke() runs that instance straight through without suspending.
 */
package app.account2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.catalog.CatalogCache;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class ReloadCatalogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Service service;

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        // Rethrows at once if the coroutine was resumed with a failure, so no reload happens in
        // that case.
        ResultKt.throwOnFailure(obj);
        // With true, a cached catalog is refreshed with force, or a new one is built with force
        // and cached; a null service leaves the cache untouched.
        CatalogCache.getOrCreateCatalog(this.service, true);
        return Unit.INSTANCE;
    }

    public ReloadCatalogCoroutine(Service service, Continuation<? super ReloadCatalogCoroutine> continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) continuation);
        this.service = service;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        return (Continuation) new ReloadCatalogCoroutine(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadCatalogCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
}
