/*
 * A Runnable whose kind selects the work: kind 0 loads the target catalog, and any other kind
 * updates the target list fragment's list. The target must match the kind or the cast fails.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.Catalog;

import app.translate.ListFragment;

public final class CatalogTask2 implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((Catalog) this.target).load();
                return;
            default:
                ((ListFragment) this.target).updateList();
                return;
        }
    }

    public CatalogTask2(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
