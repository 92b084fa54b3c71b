package app.database;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.newspaperview.NewspaperView;

import java.lang.ref.WeakReference;
import java.util.List;

import app.common.NullableHolder;

/**
 * One class with two roles: as an emitter source its owner is a CatalogRepository, as a predicate
 * a NewspaperView.
 */
public final class CatalogQuery implements kr.x_2, nr.j_2 {
    public final Object owner;
    public final Object query;

    @Override
    public final void d(kr.v_2 emitter) {
        CatalogRepository repository = (CatalogRepository) owner;
        String query = (String) this.query;

        NewspaperFilter filter = NewspaperFilterFactory.create();
        filter.query = query;

        // Only visible publications are searched; the first match is emitted, or an empty holder
        // when there is none.
        filter.visibleOnly = true;
        List<Publication> items = repository.fetch(filter, emitter);
        NullableHolder<Publication> nullableHolder = NullableHolder.of(!items.isEmpty() ? items.get(0) : null);
        ((xr.b_2.a_2) emitter).b(nullableHolder);
    }

    public CatalogQuery(Object owner, Object query) {
        this.owner = owner;
        this.query = query;
    }


    @Override
    public final boolean test(Object sInt) {
        NewspaperView view = (NewspaperView) owner;
        WeakReference ref = (WeakReference) query;
        // True while the view is busy or once the referenced object has been collected.
        return view.isBusy() || ref.get() == null;
    }
}
