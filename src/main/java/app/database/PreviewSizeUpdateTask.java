/*
 * Saves a publication's preview width and height into its newspapers row, matched by catalog id,
 * when run as an Rx action.
 */
package app.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.di4.AppContainer;
import com.evsanor.pressreader.android.core.catalog.Publication;
import io.reactivex.functions.Action;
import timber.log.Timber;

public final class PreviewSizeUpdateTask implements Action {
    public final CatalogRepository catalog;
    public final Publication newspaper;

    @Override
    public final void run() {
        CatalogRepository catalog = this.catalog;
        Publication newspaper = this.newspaper;

        SQLiteDatabase db = AppContainer.current().databaseHelper.getDatabase();
        // Without an open database the update is skipped silently.
        if (db != null) {
            try {
                // The transaction is committed only if the update returns; an exception is logged,
                // and endTransaction then rolls the transaction back.
                db.beginTransaction();

                ContentValues cv = new ContentValues();
                cv.put("preview_width", newspaper.width);
                cv.put("preview_height", newspaper.height);
                // A catalog id with no row updates nothing, and this is not reported.
                db.update("newspapers", cv, "cid=?", new String[] {newspaper.catalogId});

                db.setTransactionSuccessful();
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                db.endTransaction();
            }
        }
    }

    public PreviewSizeUpdateTask(CatalogRepository catalog, Publication newspaper) {
        this.catalog = catalog;
        this.newspaper = newspaper;
    }
}
