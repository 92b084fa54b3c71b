/*
 * An RxJava mapping function chosen by kind. Kind 0 takes a list of recently read items and
 * replaces the stored recent orders for the target catalog's service with them in one database
 * transaction, emitting true. Any other kind applies a wrapped Kotlin function and casts its
 * result to a SingleSource.
 */
package app.catalog;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

import app.di4.AppContainer;

import orders.RecentOrders;

import io.reactivex.functions.Function;
import timber.log.Timber;

public final class RecentReadsWriter implements Function {
    public final int kind;
    public final Object target;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Catalog catalog = (Catalog) this.target;
                List list = (List) obj;
                long serviceId = catalog.service.id;
                // The delete and all inserts share one transaction, so a commit swaps the whole
                // old set for the whole new set at once.
                SQLiteDatabase database = AppContainer.current().databaseHelper.getDatabase();
                try {
                    database.beginTransaction();
                    RecentOrders.deleteForService(database, serviceId);
                    DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(database, "my_library_recent_orders");
                    try {
                        // Column indexes are looked up once, before the loop, and reused for every
                        // row.
                        int columnIndex = insertHelper.getColumnIndex("service_id");
                        int columnIndex2 = insertHelper.getColumnIndex("CID");
                        int columnIndex3 = insertHelper.getColumnIndex("issue_date");
                        int columnIndex4 = insertHelper.getColumnIndex("width");
                        int columnIndex5 = insertHelper.getColumnIndex("height");
                        for (RecentlyReadDto recentlyReadDto : (List<RecentlyReadDto>) list) {
                            // Clears the previous row's bindings before this row's values are
                            // bound.
                            insertHelper.prepareForInsert();
                            insertHelper.bind(columnIndex, serviceId);
                            insertHelper.bind(columnIndex2, recentlyReadDto.getCid());
                            // The issue date is stored as epoch milliseconds.
                            insertHelper.bind(columnIndex3, recentlyReadDto.getIssueDate().getTime());
                            insertHelper.bind(columnIndex4, recentlyReadDto.getWidth().intValue());
                            insertHelper.bind(columnIndex5, recentlyReadDto.getHeight().intValue());
                            insertHelper.execute();
                        }
                    } finally {
                        // Closed even if a row fails, and before the transaction ends.
                        insertHelper.close();
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any exception, such as a null width or height being unboxed, is logged here;
                    // setTransactionSuccessful is then skipped, so endTransaction rolls back the
                    // delete as well and the old rows stay.
                    Timber.e(e);
                } finally {
                    database.endTransaction();
                }
                // The result is true in both the committed and the rolled-back case.
                return Boolean.TRUE;
            default:
                return (SingleSource) ((Function1) this.target).invoke(obj);
        }
    }

    public RecentReadsWriter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
