/*
 * Stores library items in the my_library_items SQLite table. toContentValues flattens a
 * LibraryItem into one full row, and the static insert, update and delete methods write that row
 * or a few of its columns. Rows are matched by ROWID, the value insertItem returns, so libraryKey
 * must hold that value for later updates and deletes to reach the row. Each database method
 * fetches the database from AppContainer on every call, then catches and logs database exceptions,
 * returning false, -1 or nothing instead of throwing.
 */
package app.mylibrary2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.catalog.Publication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.database.SqlQueries;
import app.di4.AppContainer;
import app.library.LibraryItem;

import logging.Logger;

public final class MyLibraryItemDbAdapter extends SqlQueries {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own date-only yyyy-MM-dd
     * formatter, used for download_date here and in updateDownloadDate.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal() {
        @Override
        public final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the column set for one row, which both insertItem and updateItem write, so a column
     * added here reaches both paths. Column names differ from the item fields they take, e.g.
     * pages_count gets getIssueNumber() and country gets coverUrl, and anything reading the table
     * must use the same mapping.
     */
    public static ContentValues toContentValues(LibraryItem item) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("issue_id", item.getIssueId());
        contentValues.put("title", item.getTitle());
        contentValues.put("pages_count", item.getIssueNumber());
        contentValues.put("enable_smart", item.enableSmart);
        contentValues.put("parent_name", item.coverFileName);
        contentValues.put("country", item.coverUrl);
        contentValues.put("language", item.getSourceTitle());
        contentValues.put("state", item.getFlags());
        // Joins the listeners strings with newline separators and no trailing newline: [a, b]
        // becomes "a\nb", and an empty list becomes an empty string.
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String append : item.listeners) {
            if (first) {
                first = false;
            } else {
                sb.append('\n');
            }
            sb.append(append);
        }
        contentValues.put("license_urls", sb.toString());
        contentValues.put("current_page_number", item.currentPage);
        contentValues.put("certificate", item.shareUrl);
        // SQLite has no boolean type, so each flag column below stores 1 for true and 0 for false.
        contentValues.put("advice", Integer.valueOf(item.isDeleted ? 1 : 0));
        contentValues.put("is_right_to_left", Integer.valueOf(item.isRightToLeft() ? 1 : 0));
        contentValues.put("message_id", item.getLastModifiedTime());
        // An item with no download start date is recorded with the current date.
        SimpleDateFormat format = dateFormatter.get();
        Date date = item.downloadStartDate;
        if (date == null) {
            date = new Date();
        }
        contentValues.put("download_date", format.format(date));
        // A new formatter is created on each call, so this SimpleDateFormat is never shared
        // between threads.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        Date date2 = item.issueDate;
        if (date2 == null) {
            // items without an expiration date are treated as expiring on 2100-01-01
            Calendar instance = Calendar.getInstance();
            // Month 0 is January, and set(year, month, day) keeps the current time of day, so the
            // stored value carries the current hours, minutes and seconds.
            instance.set(2100, 0, 1);
            date2 = instance.getTime();
        }
        contentValues.put("expiration_date", isoFormat.format(date2));
        contentValues.put("prevent_cleanup", Integer.valueOf(item.isHiddenIssue ? 1 : 0));
        contentValues.put("service_name", item.getServiceName());
        contentValues.put("sound_disabled", Integer.valueOf(item.isLocked));
        contentValues.put("layout_version", Integer.valueOf(item.articleTotal));
        contentValues.put("language_support", Integer.valueOf(item.languageSupport));
        contentValues.put("is_opened", Integer.valueOf(item.hasPendingChanges() ? 1 : 0));
        contentValues.put("is_smartflow_disabled", Integer.valueOf(item.isFree ? 1 : 0));
        contentValues.put("is_bookmarks_restricted", Integer.valueOf(item.hasSupplements ? 1 : 0));
        contentValues.put("is_page_printing_disabled", Integer.valueOf(item.isNewIssue ? 1 : 0));
        contentValues.put("is_article_printing_disabled", Integer.valueOf(item.isRadioEnabled ? 1 : 0));
        contentValues.put("has_audio", Integer.valueOf(item.hasAudio ? 1 : 0));
        contentValues.put("is_comments_disabled", Integer.valueOf(item.isServiceLocked ? 1 : 0));
        contentValues.put("is_article_email_sharing_disabled", Integer.valueOf(item.isAutoSmart ? 1 : 0));
        contentValues.put("is_diggit_disabled", Integer.valueOf(item.isPinned ? 1 : 0));
        contentValues.put("is_delicious_disabled", Integer.valueOf(item.isDeliciousDisabled ? 1 : 0));
        contentValues.put("is_facebook_disabled", Integer.valueOf(item.isFacebookDisabled ? 1 : 0));
        contentValues.put("is_twitter_disabled", Integer.valueOf(item.isTwitterDisabled ? 1 : 0));
        contentValues.put("is_livejournal_disabled", Integer.valueOf(item.isLivejournalDisabled ? 1 : 0));
        contentValues.put("is_wordpress_disabled", Integer.valueOf(item.isWordpressDisabled ? 1 : 0));
        contentValues.put("is_evernote_disabled", Integer.valueOf(item.isEvernoteDisabled ? 1 : 0));
        contentValues.put("is_instapaper_disabled", Integer.valueOf(item.isInstapaperDisabled ? 1 : 0));
        contentValues.put("is_onenote_disabled", Integer.valueOf(item.isOnenoteDisabled ? 1 : 0));
        contentValues.put("is_translation_disabled", Integer.valueOf(item.isTranslationDisabled ? 1 : 0));
        contentValues.put("is_translation_disabled_by_publisher", Integer.valueOf(item.isTranslationDisabledByPublisher ? 1 : 0));
        contentValues.put("is_copy_article_disabled", Integer.valueOf(item.isCopyArticleDisabled ? 1 : 0));
        contentValues.put("is_vote_disabled", Integer.valueOf(item.isAccessible ? 1 : 0));
        contentValues.put("enc_type", Integer.valueOf(item.priority));
        // is_tracked is always written as 0, so a full rewrite through updateItem resets it.
        contentValues.put("is_tracked", Integer.valueOf(0));
        contentValues.put("parent_cid", item.expungeLabel);
        contentValues.put("supplement_name", item.supplementName);
        contentValues.put("background_color", Integer.valueOf(item.backgroundColor));
        contentValues.put("width", Integer.valueOf(item.getPageCountValue()));
        contentValues.put("height", Integer.valueOf(item.getSortIndex()));
        contentValues.put("message_date", Long.valueOf(item.messageDate));
        contentValues.put("expunge_version", item.expungeVersionValue);
        contentValues.put("sent_time", Long.valueOf(item.sentTime));
        Publication.PublicationType publicationType = item.publicationType;
        // Stores the enum ordinal, or SQL NULL when the item has no type, so reordering the
        // PublicationType constants would change what stored rows mean.
        contentValues.put("mylibrary_type", publicationType == null ? null : Integer.valueOf(publicationType.ordinal()));
        contentValues.put("schedule", item.schedule);
        contentValues.put("disable_feature1", item.cachedPriorityValue);
        contentValues.put("additional_raw_data", item.additionalRawData);
        contentValues.put("is_sample_content", Integer.valueOf(item.isRead ? 1 : 0));
        contentValues.put("renew_error", Integer.valueOf(item.isFavorite ? 1 : 0));
        File file = item.cacheDir;
        // Stores the absolute path of the cache directory, or NULL when the item has none.
        contentValues.put("base_dir", file != null ? file.getAbsolutePath() : null);
        return contentValues;
    }

    /**
     * Sets only the state column of the row whose ROWID is id. It returns false when no database
     * is available or an exception is caught, and otherwise true unless update returns -1, so a
     * call that matches zero rows still returns true.
     */
    public static boolean updateState(long id, int state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", state);
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return false;
        }
        try {
            boolean updated = database.update("my_library_items", contentValues, "ROWID = " + id, null) != -1;
            return updated;
        } catch (SQLiteException e) {
            // The tag is set on the shared logger just before each message, so this message is
            // logged under MyLibraryItemDbAdapter.
            Logger.TaggedLogger logger = Logger.logger;
            logger.setTag("MyLibraryItemDbAdapter");
            logger.error("Updating my library item with id = " + id + " in DB failed - " + e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Rewrites only download_date. downloadStartDate is formatted before the try block and without
     * the current-date fallback used in toContentValues, so it must be set; a formatting failure
     * reaches the caller.
     */
    public static void updateDownloadDate(LibraryItem libraryItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("download_date", dateFormatter.get().format(libraryItem.downloadStartDate));
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            try {
                // The affected-row count is ignored; failures are only logged.
                database.update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryKey, null);
            } catch (SQLiteException e) {
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("MyLibraryItemDbAdapter");
                logger.error("Updating my library item with id = " + libraryItem.libraryKey + " in DB failed - " + e.getMessage());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * Writes only width and height, taken from getPageCountValue and getSortIndex as in
     * toContentValues. There is no explicit null check, so a missing database surfaces as an
     * exception, and the Throwable catch turns it and any other error into false.
     */
    public static boolean updateSize(LibraryItem libraryItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("width", Integer.valueOf(libraryItem.getPageCountValue()));
        contentValues.put("height", Integer.valueOf(libraryItem.getSortIndex()));
        try {
            return AppContainer.getInstance().databaseHelper.getDatabase().update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryKey, null) != -1;
        } catch (Throwable e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Rewrites every column from toContentValues in the row keyed by libraryKey, with the same
     * return rules as updateState.
     */
    public static boolean updateItem(LibraryItem libraryItem) {
        ContentValues contentValues = toContentValues(libraryItem);
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return false;
        }
        try {
            return database.update("my_library_items", contentValues, "ROWID = " + libraryItem.libraryKey, null) != -1;
        } catch (SQLiteException e) {
            Logger.TaggedLogger logger = Logger.logger;
            logger.setTag("MyLibraryItemDbAdapter");
            logger.error("Updating my library item with id = " + libraryItem.libraryKey + " in DB failed - " + e.getMessage());
            return false;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }

    /**
     * Returns the new ROWID from SQLiteDatabase.insert, which returns -1 on its own failure; -1 is
     * also returned when no database is available or an exception is caught, so callers must treat
     * -1 as failure.
     */
    public static long insertItem(LibraryItem libraryItem) {
        ContentValues contentValues = toContentValues(libraryItem);
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database == null) {
            return -1;
        }
        try {
            return database.insert("my_library_items", null, contentValues);
        } catch (SQLiteException e) {
            Logger.TaggedLogger logger = Logger.logger;
            logger.setTag("MyLibraryItemDbAdapter");
            logger.error("Inserting my library item into DB failed - %s", e.getMessage());
            return -1;
        } catch (Exception e) {
            Logger.error(e);
            return -1;
        }
    }

    /**
     * Removes the row keyed by libraryKey. The deleted count is discarded and errors are only
     * logged, so callers cannot tell whether a row was removed.
     */
    public static void deleteItem(LibraryItem libraryItem) {
        SQLiteDatabase database = AppContainer.getInstance().databaseHelper.getDatabase();
        if (database != null) {
            try {
                database.delete("my_library_items", "ROWID = " + libraryItem.libraryKey, null);
            } catch (SQLiteException e) {
                Logger.TaggedLogger logger = Logger.logger;
                logger.setTag("MyLibraryItemDbAdapter");
                logger.error("Deleting my library item with id = " + libraryItem.libraryKey + " from DB failed - " + e.getMessage());
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
