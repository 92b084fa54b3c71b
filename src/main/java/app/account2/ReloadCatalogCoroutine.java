package app.account2;

import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.catalog.CatalogCache;

public final class ReloadCatalogCoroutine extends qs.j_2 implements Function2 {
    public final Service service;

    /**
     * Runs the catalog reload without suspending, and completes in one step.
     */
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        ps.a_2 coroutineSuspended = ps.a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in by the coroutine machinery before doing any work.
        ks.j_2.b(obj);
        // Passing true forces a refresh even when a catalog for this service is already cached.
        CatalogCache.getOrCreateCatalog(this.service, true);
        return Unit.a;
    }

    public ReloadCatalogCoroutine(Service service, os.a_2<? super ReloadCatalogCoroutine> continuation) {
        super(2, (os.a_2) continuation);
        this.service = service;
    }

    @Override
    @NotNull
    public final os.a_2<Unit> create(Object obj, @NotNull os.a_2<?> continuation) {
        return (os.a_2) new ReloadCatalogCoroutine(this.service, (os.a_2) continuation);
    }

    /**
     * Each call builds a fresh instance through create, so concurrent launches don't share state.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReloadCatalogCoroutine) create((qv.c0_2) obj, (os.a_2) obj2)).invokeSuspend(Unit.a);
    }
}
