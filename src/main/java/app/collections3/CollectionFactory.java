/*
 * Turns each offline id it is given into a new Collection carrying that id and the name and
 * visibility fixed at construction. The server id is not set here, and the type is always 2.
 */
package app.collections3;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import io.reactivex.functions.Function;

final class CollectionFactory implements Function<Long, Collection> {

    private final String name;

    private final boolean isPublic;

    CollectionFactory(final String name, final boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public Collection apply(final Long value) {
        Collection collection = new Collection();
        collection.offlineId = value;
        collection.name = name;
        collection.isPublic = isPublic;
        collection.type = 2;
        return collection;
    }
}
