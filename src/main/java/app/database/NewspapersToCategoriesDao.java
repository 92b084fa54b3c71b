/*
 * Maintains newspapers_to_categories, which maps a newspaper cid to a category name with an order
 * and a service id. insert writes one row from ContentValues and logs failures. insertRecursive
 * writes through an InsertHelper and column indexes supplied by the caller, one row for each level
 * of a category's parent chain. deleteByServiceId removes rows by newspaper_service_id.
 */
package app.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.Category;

import com.evsanor.pressreader.android.core.catalog.Publication;

import app.util.SqlUtils;

import logging.Logger;

public final class NewspapersToCategoriesDao extends BaseDao {

    public static final String[] indexSql = {

            "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);",

    };

    public final void deleteByServiceId(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_categories", SqlUtils.concat("newspaper_service_id=", serviceId), null);
    }

    /**
     * The boxed parameters may be null; ContentValues then stores NULL in those columns.
     */
    public final void insert(SQLiteDatabase db, Long serviceId, String categoryName, Integer order, String cid) {
        final ContentValues cv = new ContentValues();
        cv.put("newspaper_cid", cid);
        cv.put("category_name", categoryName);
        cv.put("newspaper_order", order);
        cv.put("newspaper_service_id", serviceId);
        try {
            db.insert("newspapers_to_categories", null, cv);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    // writes one row for the category and one for each of its parents
    public final void insertRecursive(DatabaseUtils.InsertHelper ih, int cid, int ccid, int cn, int co, Publication newspaper, Category category) {
        // The caller owns ih and has already resolved the four column indexes; this method neither
        // opens nor closes the helper. The index passed as cid receives the publication's
        // serviceId and ccid its catalogId.
        ih.prepareForInsert();

        ih.bind(cid, newspaper.serviceId);
        ih.bind(ccid, newspaper.catalogId);
        ih.bind(cn, category.getName());
        ih.bind(co, category.getOrder());

        ih.execute();
        // Recursion ends at a category whose parent is null, so the parent chain must end. A chain
        // three levels deep writes three rows with the same publication values but each level's
        // own name and order.
        if (category.getParent() != null) {
            insertRecursive(ih, cid, ccid, cn, co, newspaper, category.getParent());
        }
    }
}
