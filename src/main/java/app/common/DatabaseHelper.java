/*
 * Creates and opens the app's SQLite database through SQLiteOpenHelper. The helper opens the file
 * named by DATABASE_NAME on first use, runs onCreate when the file is new, and runs onUpgrade when
 * its stored version is below DATABASE_VERSION. Both paths run the same list of CREATE TABLE IF
 * NOT EXISTS statements, so a database of any version ends up with every listed table. readable()
 * and getDatabase() hand out the same cached writable connection.
 */
package app.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;

/**
 * The app's database: services, the catalog, My Library and cached collection articles, with the
 * tables and columns the DAOs read and write. The search tables are made by SearchDatabase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * File name under the app's database directory; changing it starts a new, empty database and
     * leaves the old file behind.
     */
    public static final String DATABASE_NAME = "app.db";
    /**
     * Raising this makes the next open of an older file call onUpgrade with the stored and new
     * versions. Setting it below a stored version makes the open fail through SQLiteOpenHelper's
     * default onDowngrade.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Every statement creates its table only when missing, so onUpgrade can run them again.
     */
    static final String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS services (name TEXT, display_name TEXT, client_name TEXT,"
                    + " url TEXT, application_url TEXT, user_name TEXT, activation_number TEXT,"
                    + " activation_type INTEGER, activation_id TEXT, online_view_url TEXT,"
                    + " logon_name TEXT, full_name TEXT, photo_url TEXT, account_number TEXT,"
                    + " user_info TEXT);",
            "CREATE TABLE IF NOT EXISTS newspapers (cid TEXT, service_id INTEGER,"
                    + " preview_width INTEGER, preview_height INTEGER);",
            "CREATE TABLE IF NOT EXISTS newspapers_latest_date (cid TEXT);",
            "CREATE TABLE IF NOT EXISTS newspaper_group (service_id INTEGER, min_items INTEGER,"
                    + " name TEXT, cids TEXT);",
            "CREATE TABLE IF NOT EXISTS newspaper_edition (cid TEXT, parent_cid TEXT,"
                    + " order_num INTEGER, service_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS newspaper_supplement (cid TEXT, parent_cid TEXT,"
                    + " service_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS categories (service_id INTEGER, id TEXT, name TEXT,"
                    + " display_name TEXT, slug TEXT, parent_name TEXT, category_order INTEGER);",
            "CREATE TABLE IF NOT EXISTS countries (service_id INTEGER, iso_code TEXT, name TEXT);",
            "CREATE TABLE IF NOT EXISTS newspapers_to_categories (newspaper_cid TEXT,"
                    + " category_name TEXT, newspaper_order INTEGER, newspaper_service_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS newspapers_to_countries (newspaper_cid TEXT,"
                    + " country_iso_code TEXT, newspaper_service_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS newspapers_to_bundles (cid TEXT, bundle_id TEXT,"
                    + " service_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS my_library_items (issue_id TEXT, title TEXT,"
                    + " pages_count INTEGER, enable_smart INTEGER, parent_name TEXT, country TEXT,"
                    + " language TEXT, state INTEGER, license_urls TEXT, current_page_number INTEGER,"
                    + " certificate TEXT, advice INTEGER, is_right_to_left INTEGER, message_id INTEGER,"
                    + " download_date TEXT, expiration_date TEXT, prevent_cleanup INTEGER,"
                    + " service_name TEXT, sound_disabled INTEGER, layout_version INTEGER,"
                    + " language_support INTEGER, is_opened INTEGER, is_smartflow_disabled INTEGER,"
                    + " is_bookmarks_restricted INTEGER, is_page_printing_disabled INTEGER,"
                    + " is_article_printing_disabled INTEGER, is_comments_disabled INTEGER,"
                    + " is_article_email_sharing_disabled INTEGER, is_diggit_disabled INTEGER,"
                    + " is_delicious_disabled INTEGER, is_facebook_disabled INTEGER,"
                    + " is_twitter_disabled INTEGER, is_livejournal_disabled INTEGER,"
                    + " is_wordpress_disabled INTEGER, is_evernote_disabled INTEGER,"
                    + " is_instapaper_disabled INTEGER, is_onenote_disabled INTEGER,"
                    + " is_translation_disabled INTEGER, is_translation_disabled_by_publisher INTEGER,"
                    + " is_copy_article_disabled INTEGER, is_vote_disabled INTEGER, enc_type INTEGER,"
                    + " is_tracked INTEGER, parent_cid TEXT, supplement_name TEXT,"
                    + " background_color INTEGER, width INTEGER, height INTEGER, message_date INTEGER,"
                    + " expunge_version TEXT, sent_time INTEGER, mylibrary_type INTEGER, schedule TEXT,"
                    + " disable_feature1 TEXT, additional_raw_data TEXT, is_sample_content INTEGER,"
                    + " renew_error INTEGER, base_dir TEXT, has_audio INTEGER);",
            "CREATE TABLE IF NOT EXISTS my_library_stats (issue_id TEXT, open_time TEXT,"
                    + " reported INTEGER);",
            "CREATE TABLE IF NOT EXISTS my_library_recent_orders (service_id INTEGER, cid TEXT,"
                    + " issue_date INTEGER, width INTEGER, height INTEGER);",
            "CREATE TABLE IF NOT EXISTS expunges (my_library_item_id INTEGER);",
            "CREATE TABLE IF NOT EXISTS newspaper_radio (service_id INTEGER, issue_id TEXT,"
                    + " current_article INTEGER, current_section INTEGER, opened_articles TEXT);",
            // One cached copy of an article per collection: a second insert fails the constraint.
            "CREATE TABLE IF NOT EXISTS articles (article_id TEXT, collection_id TEXT,"
                    + " article_json TEXT, UNIQUE (article_id, collection_id));",
    };

    /**
     * Only the name, a null cursor factory (default cursors) and the version reach
     * SQLiteOpenHelper, which opens nothing until a database is first asked for.
     */
    public DatabaseHelper(Context context, AppSettings settings, GeneralInfo generalInfo,
                          AppConfiguration configuration) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opens the database for reading and writing, creating its tables on first use.
     */
    /** Same as {@link #getDatabase()}: the database to read from. */
    public SQLiteDatabase readable() {
        // Reads and writes share one connection, because a writable database also serves queries,
        // so callers get the same object either way.
        return getDatabase();
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper caches the opened database, so repeated calls return the same instance.
        // Opening throws SQLiteException when the file cannot be opened for writing, and the first
        // call may run onCreate, so it can take time.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No statement refers to another table, so the order of the list does not matter.
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement rolls back
        // the tables made before it and the open fails.
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    /**
     * Adds the tables a newer version has and the stored database lacks; existing rows stay.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Running the creates again adds only the tables the stored file lacks. A table already
        // there keeps its columns and rows, so a column added to an existing statement reaches
        // only newly created databases.
        onCreate(db);
    }
}
