package app.account4;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.CatalogCache;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Claims gifted access with the gift's token; with reloadCatalog the service's catalog is
 * reloaded afterwards, so the gifted titles show up.
 */
public final class GiftRequests {

    public Completable request(Service service, String token, boolean reloadCatalog) {
        Completable claim = Completable.fromCallable(new GiftedAccessTask(new GiftAllocator.Allocation2(), token))
                .subscribeOn(Schedulers.io());
        if (!reloadCatalog || service == null) {
            return claim;
        }
        return claim.andThen(Completable.fromAction(() -> CatalogCache.getOrCreateCatalog(service, false).refresh(true)));
    }
}
