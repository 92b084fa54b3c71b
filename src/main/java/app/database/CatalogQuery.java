/*
 * Acts either as a Single source or as a predicate, depending on how it was built. As a source it
 * searches the catalog for visible publications matching the query string and emits the first one
 * wrapped in a NullableHolder, empty when nothing matched. As a predicate it passes while the
 * render view is busy or the weakly held object is gone.
 */
package app.database;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import java.lang.ref.WeakReference;
import java.util.List;

import app.common.NullableHolder;
import io.reactivex.functions.Predicate;

/**
 * One class with two roles: as an emitter source its owner is a CatalogRepository, as a predicate
 * a BaseRenderView.
 */
public final class CatalogQuery implements SingleOnSubscribe, Predicate {
    public final Object owner;
    public final Object query;

    @Override
    public final void subscribe(SingleEmitter emitter) {
        CatalogRepository repository = (CatalogRepository) owner;
        String query = (String) this.query;

        NewspaperFilter filter = NewspaperFilterFactory.create();
        filter.query = query;

        filter.visibleOnly = true;
        List<Publication> items = repository.fetch(filter, emitter);
        // A holder is emitted even when nothing matched, since a Single cannot emit null.
        NullableHolder<Publication> nullableHolder = NullableHolder.of(!items.isEmpty() ? items.get(0) : null);
        emitter.onSuccess(nullableHolder);
    }

    public CatalogQuery(Object owner, Object query) {
        this.owner = owner;
        this.query = query;
    }


    @Override
    public final boolean test(Object sInt) {
        BaseRenderView view = (BaseRenderView) owner;
        WeakReference ref = (WeakReference) query;
        return view.isBusy() || ref.get() == null;
    }
}
