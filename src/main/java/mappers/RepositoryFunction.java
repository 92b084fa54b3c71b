package mappers;

import com.google.gson.JsonElement;

import app.collections3.CollectionRepository;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Kind 7: the reader's collections, just loaded for a newly selected service, are stored as the
 * repository's collections cache and passed on.
 */
public final class RepositoryFunction implements Function<JsonElement, SingleSource<JsonElement>> {
    public final CollectionRepository repository;
    public final int kind;

    public RepositoryFunction(CollectionRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public SingleSource<JsonElement> apply(JsonElement collections) throws Exception {
        repository.saveCollectionsCache(collections);
        return Single.just(collections);
    }
}
