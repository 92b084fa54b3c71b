package app.common

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteConstraintException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class DatabaseHelperTest {

    /**
     * The columns each table's DAOs write and query, taken from their SQL and ContentValues.
     */
    private val expected = mapOf(
        "services" to setOf(
            "name", "display_name", "client_name", "url", "application_url", "user_name",
            "activation_number", "activation_type", "activation_id", "online_view_url", "logon_name",
            "full_name", "photo_url", "account_number", "user_info"
        ),
        "newspapers" to setOf("cid", "service_id", "preview_width", "preview_height"),
        "newspapers_latest_date" to setOf("cid"),
        "newspaper_group" to setOf("service_id", "min_items", "name", "cids"),
        "newspaper_edition" to setOf("cid", "parent_cid", "order_num", "service_id"),
        "newspaper_supplement" to setOf("cid", "parent_cid", "service_id"),
        "categories" to setOf("service_id", "id", "name", "display_name", "slug", "parent_name", "category_order"),
        "countries" to setOf("service_id", "iso_code", "name"),
        "newspapers_to_categories" to setOf("newspaper_cid", "category_name", "newspaper_order", "newspaper_service_id"),
        "newspapers_to_countries" to setOf("newspaper_cid", "country_iso_code", "newspaper_service_id"),
        "newspapers_to_bundles" to setOf("cid", "bundle_id", "service_id"),
        "my_library_stats" to setOf("issue_id", "open_time", "reported"),
        "my_library_recent_orders" to setOf("service_id", "cid", "issue_date", "width", "height"),
        "expunges" to setOf("my_library_item_id"),
        "newspaper_radio" to setOf("service_id", "issue_id", "current_article", "current_section", "opened_articles"),
        "articles" to setOf("article_id", "collection_id", "article_json"),
    )

    /**
     * Kept as a list and turned into a set at the check, so a name repeated here would collapse
     * into one.
     */
    private val libraryColumns = listOf(
        "issue_id", "title", "pages_count", "enable_smart", "parent_name", "country", "language", "state",
        "license_urls", "current_page_number", "certificate", "advice", "is_right_to_left", "message_id",
        "download_date", "expiration_date", "prevent_cleanup", "service_name", "sound_disabled",
        "layout_version", "language_support", "is_opened", "is_smartflow_disabled", "is_bookmarks_restricted",
        "is_page_printing_disabled", "is_article_printing_disabled", "is_comments_disabled",
        "is_article_email_sharing_disabled", "is_diggit_disabled", "is_delicious_disabled",
        "is_facebook_disabled", "is_twitter_disabled", "is_livejournal_disabled", "is_wordpress_disabled",
        "is_evernote_disabled", "is_instapaper_disabled", "is_onenote_disabled", "is_translation_disabled",
        "is_translation_disabled_by_publisher", "is_copy_article_disabled", "is_vote_disabled", "enc_type",
        "is_tracked", "parent_cid", "supplement_name", "background_color", "width", "height", "message_date",
        "expunge_version", "sent_time", "mylibrary_type", "schedule", "disable_feature1", "additional_raw_data",
        "is_sample_content", "renew_error", "base_dir", "has_audio"
    )

    @Test
    fun createsTheTablesAndColumnsItsDaosUse() {
        val helper = DatabaseHelper(RuntimeEnvironment.getApplication(), null, null, null)
        // Every check below runs on the one database getDatabase returns.
        val db = helper.getDatabase()
        // Adding the pair to the map puts my_library_items next to the other tables; a key already
        // present in expected would be replaced by it.
        val tables = expected + ("my_library_items" to libraryColumns.toSet())

        for ((table, columns) in tables) {
            val found = mutableSetOf<String>()
            // table_info returns one row per column with its name in a "name" column; for a table
            // that does not exist it returns no rows, so found stays empty and the assertion
            // fails.
            db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
                val name = cursor.getColumnIndexOrThrow("name")
                while (cursor.moveToNext()) {
                    found.add(cursor.getString(name))
                }
            }
            // The table name is the message, so a failure names the table whose columns differ.
            assertEquals(table, columns, found)
        }

        // CachedProvider relies on a second copy of a cached article being refused.
        val row = ContentValues().apply {
            put("article_id", "1")
            put("collection_id", "c")
            put("article_json", "{}")
        }
        db.insertOrThrow("articles", null, row)
        // The first insertOrThrow must succeed and the identical second one must raise
        // SQLiteConstraintException; insertOrThrow throws rather than returning -1.
        assertThrows(SQLiteConstraintException::class.java) { db.insertOrThrow("articles", null, row) }
        helper.close()
    }
}
