/*
 * Loads the library items from the my_library_items table into one shared in-memory list, keeps
 * that list in step with each service through a "get-messages" request, and answers lookups by
 * library key, issue id, issue id prefix, prefix plus date, or cid. getItems loads the list on
 * first use and then queues refreshInBackground, which prunes items and drops reported statistics
 * of issues no longer held. mergeSyncResults builds the request from unreported open statistics,
 * registers SAX listeners that fill one shared ValueHolder per message, sends the request, and
 * then merges the added and deleted items into both the database and the list. The static
 * ReentrantReadWriteLock guards the list: writers take the write lock, lookups take the read lock,
 * and copyItems hands out snapshots.
 */
package app.library;

import android.content.Context;
import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.BackgroundTasks;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.catalog.Publication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.account3.ActiveFlagSetter;
import app.account3.BlockedFlagSetter;
import app.account3.IntTextListener;
import app.account3.PrimaryFlagSetter;
import app.account3.ServiceTextListener;
import app.account3.SettingsTextListener;
import app.account3.StringFieldListener;
import app.account3.TextFieldSetter;
import app.account3.TextSetterListener;
import app.account3.TextValueSetter;
import app.account4.AdRequests;
import app.account4.ServerRequest;
import app.ixdarix.BookOrderComparator;
import app.books.BookItem;
import app.common.AccessChecker;
import app.common.ValueHolder;
import app.database.SqlQueries;
import app.di4.AppContainer;
import app.documents.RemoteItem;
import app.download.NewspaperEntry;
import app.bus.EventBus;
import app.hotspot.EndTextElementListener2;
import logging.Logger;
import app.mylibrary2.MyLibraryItemDbAdapter;
import app.mylibrary2.MyLibraryStatsDbAdapter;
import app.util.DateFormats;
import articles.Page;
import articles.PageRect;
import wifi.bloom.ElementEndListener;

/**
 * The item list stays null until getItems or reset loads it, and addItem and removeItem do nothing
 * to it while it is null.
 */
public final class MyLibraryCatalog {

    /**
     * Posted by mergeSyncResults, alongside LibraryChangedEvent, only when the sync had deleted
     * items to handle.
     */
    public static final class LibraryRefreshedEvent {
    }

    /**
     * Posted when the list's content changes: by addItem and removeItem unless they are silent, by
     * pruneItems when a pass removed something, and by mergeSyncResults after changes.
     */
    public static final class LibraryChangedEvent {
    }

    public static volatile boolean isReloading = false;

    public ServiceManager service;
    /**
     * The live list shared by every thread; loadFromDatabase replaces it whole rather than editing
     * it, so code iterating it must hold the read lock or work on a copyItems snapshot.
     */
    public ArrayList items;
    /**
     * SimpleDateFormat keeps internal state while formatting, so findByPrefixAndDate synchronizes
     * on this instance; the pattern gives eight digits, year then month then day.
     */
    public final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    /**
     * Static, so every catalog instance shares it; getItems also uses this object's own monitor
     * for its lazy load, which is separate from its read and write locks.
     */
    public final static ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public MyLibraryCatalog(ServiceManager service) {
        this.service = service;
    }

    /**
     * Reads every row, with its ROWID, into a fresh list, publishes that list to items, then
     * backfills values still missing from the catalog. A null cursor returns without touching
     * items. It takes no lock itself: getItems calls it under the lock object's monitor and reset
     * under the write lock.
     */
    public void loadFromDatabase() {
        Cursor cursor = SqlQueries.query(AppContainer.current().databaseHelper.getDatabase(), "my_library_items", new String[]{"ROWID", "*"},
                null, null, null);
        if(cursor == null)
            return;

        final ArrayList list = new ArrayList();
        try {
            // Each column index is looked up once before the row loop; getColumnIndex gives -1 for
            // a missing column, and only width, height and mylibrary_type are checked for that.
            int rowid_col = cursor.getColumnIndex("rowid");
            int issue_id_col = cursor.getColumnIndex("issue_id");
            int title_col = cursor.getColumnIndex("title");
            int pages_count_col = cursor.getColumnIndex("pages_count");
            int enable_smart_col = cursor.getColumnIndex("enable_smart");
            int parent_name_col = cursor.getColumnIndex("parent_name");
            int country_col = cursor.getColumnIndex("country");
            int language_col = cursor.getColumnIndex("language");
            int state_col = cursor.getColumnIndex("state");
            int license_urls_col = cursor.getColumnIndex("license_urls");
            int current_page_number_col = cursor.getColumnIndex("current_page_number");
            int certificate_col = cursor.getColumnIndex("certificate");
            int advice_col = cursor.getColumnIndex("advice");
            int is_right_to_left_col = cursor.getColumnIndex("is_right_to_left");
            int message_id_col = cursor.getColumnIndex("message_id");
            int download_date_col = cursor.getColumnIndex("download_date");
            int expiration_date_col = cursor.getColumnIndex("expiration_date");
            int prevent_cleanup_col = cursor.getColumnIndex("prevent_cleanup");
            int service_name_col = cursor.getColumnIndex("service_name");
            int layout_version_col = cursor.getColumnIndex("layout_version");
            int language_support_col = cursor.getColumnIndex("language_support");
            int sound_disabled_col = cursor.getColumnIndex("sound_disabled");
            int is_opened_col = cursor.getColumnIndex("is_opened");
            int is_smartflow_disabled_col = cursor.getColumnIndex("is_smartflow_disabled");
            int is_bookmarks_restricted_col = cursor.getColumnIndex("is_bookmarks_restricted");
            int is_page_printing_disabled_col = cursor.getColumnIndex("is_page_printing_disabled");
            int is_article_printing_disabled_col = cursor.getColumnIndex("is_article_printing_disabled");
            int has_audio_col = cursor.getColumnIndex("has_audio");
            int is_comments_disabled_col = cursor.getColumnIndex("is_comments_disabled");
            int is_article_email_sharing_disabled_col = cursor.getColumnIndex("is_article_email_sharing_disabled");
            int is_diggit_disabled_col = cursor.getColumnIndex("is_diggit_disabled");
            int is_delicious_disabled_col = cursor.getColumnIndex("is_delicious_disabled");
            int is_facebook_disabled_col = cursor.getColumnIndex("is_facebook_disabled");
            int is_twitter_disabled_col = cursor.getColumnIndex("is_twitter_disabled");
            int is_livejournal_disabled_col = cursor.getColumnIndex("is_livejournal_disabled");
            int is_wordpress_disabled_col = cursor.getColumnIndex("is_wordpress_disabled");
            int is_evernote_disabled_col = cursor.getColumnIndex("is_evernote_disabled");
            int is_instapaper_disabled_col = cursor.getColumnIndex("is_instapaper_disabled");
            int is_onenote_disabled_col = cursor.getColumnIndex("is_onenote_disabled");
            int translation_disabled_col = cursor.getColumnIndex("is_translation_disabled");
            int translation_by_publisher_col = cursor.getColumnIndex("is_translation_disabled_by_publisher");
            int is_copy_article_disabled_col = cursor.getColumnIndex("is_copy_article_disabled");
            int is_vote_disabled_col = cursor.getColumnIndex("is_vote_disabled");
            int enc_type_col = cursor.getColumnIndex("enc_type");
            int supplement_name_col = cursor.getColumnIndex("supplement_name");
            int parent_cid_col = cursor.getColumnIndex("parent_cid");
            int background_color_col = cursor.getColumnIndex("background_color");
            int width_col = cursor.getColumnIndex("width");
            int height_col = cursor.getColumnIndex("height");
            int message_date_col = cursor.getColumnIndex("message_date");
            int expunge_version_col = cursor.getColumnIndex("expunge_version");
            int sent_time_col = cursor.getColumnIndex("sent_time");
            int publication_type_col = cursor.getColumnIndex("mylibrary_type");
            int base_dir_col = cursor.getColumnIndex("base_dir");
            int schedule_col = cursor.getColumnIndex("schedule");
            int disable_feature1_col = cursor.getColumnIndex("disable_feature1");
            int additional_raw_data_col = cursor.getColumnIndex("additional_raw_data");
            int is_sample_content_col = cursor.getColumnIndex("is_sample_content");
            int renew_error_col = cursor.getColumnIndex("renew_error");

            while(cursor.moveToNext()) {

                // The stored integer is the ordinal of the enum constant. Document rows become
                // RemoteItem and Book rows BookItem, both built from additional_raw_data, while
                // every other type gets a plain LibraryItem.
                Publication.PublicationType publication_type = Publication.PublicationType.values()[cursor.getInt(publication_type_col)];
                LibraryItem item;
                if (publication_type == Publication.PublicationType.Document)
                    item = new RemoteItem(cursor.getString(additional_raw_data_col));
                else if (publication_type == Publication.PublicationType.Book)
                    item = new BookItem(cursor.getString(additional_raw_data_col));
                else
                    item = new LibraryItem();

                // Each column is copied into the field its assignment names, even where the column
                // and field names differ; changing either side means changing this mapping and the
                // adapter that writes the rows.
                item.libraryKey = cursor.getLong(rowid_col);
                item.issueId = cursor.getString(issue_id_col);
                item.title = cursor.getString(title_col);
                item.issueNumber = cursor.getInt(pages_count_col);
                item.enableSmart = cursor.getInt(enable_smart_col) == 1;
                item.coverFileName = cursor.getString(parent_name_col);
                item.coverUrl = cursor.getString(country_col);
                item.sourceTitle = cursor.getString(language_col);
                // Wrapped in an AtomicInteger so later bit changes, like the clearing in
                // mergeSyncResults, happen as single atomic updates.
                item.flags = new AtomicInteger(cursor.getInt(state_col));

                // The column holds newline-separated entries with empty pieces skipped, so
                // "a\n\nb" adds two entries to listeners.
                String encodedLicenseUrls = cursor.getString(license_urls_col);
                if (!TextUtils.isEmpty(encodedLicenseUrls)) {
                    String[] urls = encodedLicenseUrls.split("\n");
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url))
                            item.listeners.add(url);
                    }
                }
                item.currentPage = cursor.getInt(current_page_number_col);
                item.shareUrl = cursor.getString(certificate_col);
                // Not taken from this row: the value comes from the statistics table's open time
                // for this issue id.
                item.downloadDate = MyLibraryStatsDbAdapter.getOpenTime(item.issueId);
                item.isDeleted = cursor.getInt(advice_col) == 1;
                item.setRightToLeft(cursor.getInt(is_right_to_left_col) == 1);
                item.lastModifiedTime = cursor.getLong(message_id_col);
                item.sentTime = cursor.getLong(sent_time_col);
                // A bad date is logged and leaves the field unset, so one broken row does not stop
                // the whole load.
                try {
                    String date = cursor.getString(download_date_col);
                    if (!TextUtils.isEmpty(date))
                        item.downloadStartDate = MyLibraryItemDbAdapter.dateFormatter.get().parse(date);
                } catch (Exception e) {
                    Logger.log(e);
                }

                try {
                    String date = cursor.getString(expiration_date_col);
                    if (!TextUtils.isEmpty(date))
                        item.issueDate = MyLibraryItemDbAdapter.isoDateFormat.parse(date);
                } catch (Exception e) {
                    Logger.log(e);
                }
                item.isHiddenIssue = cursor.getInt(prevent_cleanup_col) == 1;
                item.serviceId = cursor.getString(service_name_col);

                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so an empty column also lands in the catch and keeps the
                // field's default.
                try {
                    item.isLocked = Integer.parseInt(cursor.getString(sound_disabled_col));
                } catch (NumberFormatException e) {
                    Logger.log(e);
                }
                try {
                    item.languageSupport = Integer.parseInt(cursor.getString(language_support_col));
                }
                catch (NumberFormatException e) {
                    Logger.log(e);
                }
                try {
                    // The background colour is read from the background_color column; later code
                    // treats -1 here as missing and fills it from the catalog.
                    item.backgroundColor = Integer.parseInt(cursor.getString(background_color_col));
                }
                catch (NumberFormatException e) {
                    Logger.log(e);
                }
                try {
                    // When layout_version does not parse and enableSmart is set, articleTotal
                    // falls back to 1; otherwise it keeps its default.
                    item.articleTotal = Integer.parseInt(cursor.getString(layout_version_col));
                }
                catch (NumberFormatException e) {
                    Logger.log(e);
                    if(item.enableSmart) {
                        item.articleTotal = 1;
                    }
                }

                item.expungeVersionValue = cursor.getString(expunge_version_col);
                // An empty or null value is normalized to "0", so later code can rely on a
                // non-empty string.
                if(TextUtils.isEmpty(item.expungeVersionValue))
                    item.expungeVersionValue = "0";

                item.hasLocalChanges = cursor.getInt(is_opened_col) == 1;
                item.isFree = cursor.getInt(is_smartflow_disabled_col) == 1;
                item.hasSupplements = cursor.getInt(is_bookmarks_restricted_col) == 1;
                item.isNewIssue = cursor.getInt(is_page_printing_disabled_col) == 1;
                item.isRadioEnabled = cursor.getInt(is_article_printing_disabled_col) == 1;
                item.hasAudio = cursor.getInt(has_audio_col) == 1;
                item.isServiceLocked = cursor.getInt(is_comments_disabled_col) == 1;
                item.isAutoSmart = cursor.getInt(is_article_email_sharing_disabled_col) == 1;
                item.isPinned = cursor.getInt(is_diggit_disabled_col) == 1;
                item.isDeliciousDisabled = cursor.getInt(is_delicious_disabled_col) == 1;
                item.isFacebookDisabled = cursor.getInt(is_facebook_disabled_col) == 1;
                item.isTwitterDisabled = cursor.getInt(is_twitter_disabled_col) == 1;
                item.isLivejournalDisabled = cursor.getInt(is_livejournal_disabled_col) == 1;
                item.isWordpressDisabled = cursor.getInt(is_wordpress_disabled_col) == 1;
                item.isEvernoteDisabled = cursor.getInt(is_evernote_disabled_col) == 1;
                item.isInstapaperDisabled = cursor.getInt(is_instapaper_disabled_col) == 1;
                item.isOnenoteDisabled = cursor.getInt(is_onenote_disabled_col) == 1;
                item.isTranslationDisabled = cursor.getInt(translation_disabled_col) == 1;
                item.isTranslationDisabledByPublisher = cursor.getInt(translation_by_publisher_col) == 1;
                item.isCopyArticleDisabled = cursor.getInt(is_copy_article_disabled_col) == 1;
                item.isAccessible = cursor.getInt(is_vote_disabled_col) == 1;
                item.priority = cursor.getInt(enc_type_col);
                item.supplementName = cursor.getString(supplement_name_col);
                item.expungeLabel = cursor.getString(parent_cid_col);
                item.cachedPriorityValue = cursor.getInt(disable_feature1_col);
                item.additionalRawData = cursor.getString(additional_raw_data_col);

                // Only these two columns are guarded against a missing index; a schema without
                // them leaves pageCount and sortIndex at their defaults, and the size lookup below
                // then fills them.
                if (width_col >= 0) item.pageCount = cursor.getInt(width_col);
                if (height_col >= 0) item.sortIndex = cursor.getInt(height_col);

                item.messageDate = cursor.getLong(message_date_col);
                // With a null mylibrary_type the type comes from the catalog entry for the item's
                // cid; a NullPointerException during that lookup is logged and the item falls back
                // to Newspaper.
                if (publication_type_col >= 0 && !cursor.isNull(publication_type_col)) {
                    item.publicationType = Publication.PublicationType.values()[cursor.getInt(publication_type_col)];
                } else {
                    try {
                        Publication catItem = AppContainer.current().getSubscriptionStore().findPublication(null, item.getCid());
                        if (catItem != null) {
                            item.publicationType = catItem.publicationType;
                        }
                    }
                    catch (NullPointerException e) {
                        Logger.log(e);
                        item.publicationType = Publication.PublicationType.Newspaper;
                    }
                }

                String baseDir = cursor.getString(base_dir_col);
                // An empty or null base_dir leaves cacheDir null rather than pointing at a File
                // with an empty path.
                item.cacheDir = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);

                item.updateProgress(0, false);
                item.schedule = cursor.getString(schedule_col);


                // When either dimension is not positive, the size is read through Page.loadSize
                // and written back with updateSize, so the next load finds it in the row.
                if (item.getPageCountValue() <= 0 || item.getSortIndex() <= 0) {
                    PageRect size = Page.loadSize(item);
                    if (size != null) {
                        item.pageCount = size.width;
                        item.sortIndex = size.height;
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }
                item.isRead = cursor.getInt(is_sample_content_col) == 1;
                item.isFavorite = cursor.getInt(renew_error_col) == 1;

                list.add(item);
            }
        } finally {
            // Closed in finally so a row that throws still releases the cursor; the exception then
            // propagates and items keeps its earlier value.
            cursor.close();
        }

        // The list is published before the catalog backfill below, so readers may briefly see
        // items whose languageSupport or backgroundColor is still -1.
        items = list;
        // fill in values still missing from the catalog
        for (Object item : list) {
            LibraryItem li = (LibraryItem)item;
            // -1 marks a value not yet known. A found publication gives languageSupport 1 or 0
            // from radioEnabled and backgroundColor from sortOrder, with non-positive values
            // stored as 0: sortOrder 5 gives 5 and sortOrder -3 gives 0. updateItem persists the
            // result, so the next load needs no catalog lookup.
            if (li.languageSupport == -1 || li.backgroundColor == -1) {
                Publication pub = AppContainer.current().getSubscriptionStore().findPublication(null, li.getCid());
                if (pub != null) {
                    li.languageSupport = pub.radioEnabled ? 1 : 0;
                    li.backgroundColor = pub.sortOrder > 0 ? pub.sortOrder : 0;

                    MyLibraryItemDbAdapter.updateItem(li);
                }
            }
        }
    }

    /** The item with this library key, or null. */
    public LibraryItem getItem(long libraryKey) {
        return findById(libraryKey);
    }

    /** The loaded items themselves, not a copy: read them under {@link #lock}. */
    public List<LibraryItem> getRawItems() {
        return getItems();
    }

    /**
     * Double-checked lazy load: the second null check inside the monitor stops two threads that
     * both saw null from loading twice. The returned list is the live one, not a copy, so callers
     * that iterate it should hold the read lock or use copyItems.
     */
    public List<LibraryItem> getItems() {
        if(items == null) {
            synchronized (lock) {
                if(items == null) {
                    loadFromDatabase();
                    // The background task calls getItems again; by then items is set, so it does
                    // not reload and goes straight to pruning.
                    refreshInBackground();
                }
            }
        }

        return items;
    }

    /**
     * Runs on the shared background executor; pruneItems receives a copy, because it removes
     * entries from whatever list it is given and the live list must only change under the write
     * lock.
     */
    public void refreshInBackground() {
        BackgroundTasks.executor.submit(new BackgroundTasks.Task() {

            @Override
            public void run() {
                List<LibraryItem> items = getItems();
                if(items != null) {
                    pruneItems(new ArrayList(items));
                    purgeReportedStats(MyLibraryCatalog.this);
                }
            }
        });
    }

    /**
     * Works in four passes, each iterating a fresh copy so that removing from items inside the
     * loop does not disturb the iteration. An empty list returns at once. LibraryChangedEvent is
     * posted once at the end, and only when some pass removed an item.
     */
    public static void pruneItems(List<LibraryItem> items) {
        if(!items.isEmpty()) {
            boolean hasChange = false;
            long time = System.currentTimeMillis();
            Context context = AppContainer.current().appContext;
            // The retention period comes from a string resource and falls back to 14 days when it
            // does not parse as an integer.
            String expiration = context.getString(R.string.purchase_advice_expiration_period);
            int expirationPeriod = DateFormats.parseIntOrDefault(expiration, 14);
            // With full access the first two passes remove nothing; the cid-based passes still
            // run.
            boolean hasFullAccess = AppContainer.current().getAppConfiguration().library.fullAccess;

            for (LibraryItem item : new ArrayList<LibraryItem>(items)) {
                // Pass one handles items marked deleted that are not hidden: they go when
                // issueDate is already past, and otherwise when a downloadDate exists and the
                // issue date plus the retention period has passed.
                if (!item.isHiddenIssue && item.isDeleted && !hasFullAccess) {
                    Date expirationDate = item.issueDate;
                    boolean shouldDelete = expirationDate != null
                            && expirationDate.getTime() < time;
                    if (!shouldDelete && item.downloadDate != null) {
                        long downloadExpiryTime = item.getIssueDate().getTime()
                                + TimeUnit.DAYS.toMillis(expirationPeriod);
                        shouldDelete = downloadExpiryTime < time;
                    }

                    if (shouldDelete) {
                        item.removeFromLibrary();
                        items.remove(item);
                        hasChange = true;
                    }
                }
            }

            for(LibraryItem item : new ArrayList<LibraryItem>(items)) {
                // Pass two removes recent items when AccessChecker reports a tampered clock or the
                // issue date has passed; the log line records which of the two held.
                if (item.isRecent() && !hasFullAccess) {
                    boolean clockTampered = AccessChecker.isClockTampered(context);
                    boolean expired = item.issueDate.getTime() < time;
                    if ( clockTampered || expired) {
                        StringBuilder sb = new StringBuilder("Deleting item because of clock: ");
                        sb.append(clockTampered);
                        sb.append(" expiration: ");
                        sb.append(expired);
                        Logger.TaggedLogger logger = Logger.logger;
                        logger.setTag("MyLibraryCatalog");
                        logger.debug(sb.toString());
                        item.removeFromLibrary();
                        items.remove(item);
                        hasChange = true;
                    }
                }
            }
            // Pass three first collects the cids of regular items, meaning those neither deleted
            // nor preloaded. A deleted, non-hidden item whose cid is in that set is then removed:
            // a cid with one live issue and one deleted issue loses the deleted one.
            HashSet<String> regularCids = new HashSet<String>();
            for(LibraryItem item : new ArrayList<LibraryItem>(items)) {
                if(!(item.isDeleted || item.isPreloaded))
                    regularCids.add(item.getCid());
            }
            for(LibraryItem item : new ArrayList<LibraryItem>(items)) {
                if(!item.isHiddenIssue && item.isDeleted && regularCids.contains(item.getCid())) {
                    item.removeFromLibrary();
                    items.remove(item);
                    hasChange = true;
                }
            }
            if(!items.isEmpty()) {
                // keep at most remainCount regular issues per title
                int remainCount = AppContainer.current().getAppState().getIssuesPerTitleLimit();
                if(remainCount > 0) {
                    Hashtable<String, ArrayList<LibraryItem>> counters = new Hashtable<String, ArrayList<LibraryItem>>();
                    ArrayList<LibraryItem> sortedItems = new ArrayList<LibraryItem>(items);
                    Collections.sort(sortedItems, new BookOrderComparator());

                    for(LibraryItem item : sortedItems) {
                        if (!item.isHiddenIssue && !item.isDeleted && !item.isPreloaded) {
                            ArrayList<LibraryItem> list = counters.get(item.getCid());
                            if (list == null) {
                                list = new ArrayList<LibraryItem>();
                                counters.put(item.getCid(), list);
                            }

                            if (list.size() < remainCount) {
                                list.add(item);
                            } else {
                                item.removeFromLibrary(); // remove item from the list
                                items.remove(item);
                                hasChange = true;
                            }
                        }
                    }
                }
            }

            if(hasChange)
                EventBus.instance.post(new LibraryChangedEvent());
        }
    }

    /**
     * Deletes statistics rows already marked reported whose issue id is no longer in the library.
     * Ids are collected first and the cursor is closed before any delete runs; a null cursor
     * deletes nothing, and read errors are logged while the ids gathered so far are still
     * processed.
     */
    public static void purgeReportedStats(MyLibraryCatalog library) {
        HashSet<String> issueIds = new HashSet<String>();
        for(LibraryItem item : library.copyItems() ) {
            issueIds.add(item.getIssueId());
        }

        ArrayList<String> removables = new ArrayList<String>();

        String[] fields = new String[] {"issue_id", "open_time"};
        Cursor cursor = SqlQueries.query(AppContainer.current().databaseHelper.getDatabase(), "my_library_stats", fields,
                "reported=1", null, null);
        if(cursor != null) {
            try {
                int issueIdCol = cursor.getColumnIndex("issue_id");
                while(cursor.moveToNext()) {
                    String issueId = cursor.getString(issueIdCol);
                    removables.add(issueId);
                }
            } catch(Exception e) {
                Logger.log(e);
            } finally {
                cursor.close();
            }

            for(String issueId : removables) {
                if(!issueIds.contains(issueId)) {
                    MyLibraryStatsDbAdapter.deleteStatistics(issueId);
                }
            }
        }
    }

    /**
     * Brings the library up to date with each signed-in service: the issues that came into the
     * account's library on the server since the last sync (ordered on another device, or delivered
     * by a subscription) are added, those taken off there are removed.
     */
    public void reloadItems() {
        // Each authorized service is synced in turn; sync's result is ignored, so one failing
        // service does not stop the next.
        for (Service s : service.getServices()) {
            if (s.isAuthorized()) {
                sync(s);
            }
        }
    }

    /**
     * Starts a merge with empty added and deleted lists that the response listeners fill, and
     * marks it as not coming from push messages so the messaging refresh runs when anything
     * changed.
     */
    public synchronized boolean sync(final Service service) {
        return mergeSyncResults(service, new ArrayList<LibraryItem>(), new ArrayList<LibraryItem>(), false);
    }

    /**
     * Synchronized on the instance so two merges never interleave. The server exchange fills
     * addedItems, deletedItems and messageIds through the listeners; the merge steps after it run
     * whether or not the request succeeded, and the return value reports only whether the request
     * completed without throwing.
     */
    public synchronized boolean mergeSyncResults(final Service service, List<LibraryItem> addedItems, List<LibraryItem> deletedItems, boolean isPushMessages) {
        // Holds the message currently being parsed: the message start listener puts a fresh item
        // here, and each child-element listener writes one field of it.
        final ValueHolder<LibraryItem> item = new ValueHolder<LibraryItem>();
        final ArrayList<String> messageIds = new ArrayList<String>();
        // Each unreported open event gets a random guid, so StatisticsReportListener can map the
        // server's per-guid result back to the issue id it reported.
        final Map<UUID, String> issueIdByGuidMapping = new HashMap<UUID, String>();
        boolean isSyncSuccess = false;

        ServerRequest request = new ServerRequest("get-messages", false);

        StringBuilder sb = new StringBuilder();
        String[] fields = new String[] {"issue_id", "open_time"};
        // Unreported statistics rows become one open element each inside print-reports, so two
        // rows give two open elements with distinct guids; with no rows the print-reports block is
        // left out entirely.
        Cursor cursor = SqlQueries.query(AppContainer.current().databaseHelper.getDatabase(), "my_library_stats", fields,
                "reported=0", null, null);
        if(cursor != null) {
            try {
                if(cursor.getCount() > 0) {
                    sb.append("<print-reports>");
                    int issueIdCol = cursor.getColumnIndex("issue_id");
                    int timeCol = cursor.getColumnIndex("open_time");
                    while(cursor.moveToNext()) {
                        String issueId = cursor.getString(issueIdCol);
                        String openTime = cursor.getString(timeCol);
                        UUID guid = UUID.randomUUID();
                        issueIdByGuidMapping.put(guid, issueId);
                        sb.append(String.format("<open guid=\"%s\" issueid=\"%s\" datetime=\"%s\" />", guid, issueId, openTime));
                    }
                    sb.append("</print-reports>");
                }
            } finally {
                cursor.close();
            }
        }

        // The thumbnail width is appended unconditionally, so extraXml is never empty.
        sb.append("<thumbnail-width>768</thumbnail-width>");
        request.extraXml = sb.toString();

        // These listeners are registered before the request is sent, because the response is
        // parsed into them as it is read.
        request.responseElement.getChild("open-reports-result").getChild("open").setStartElementListener(new StatisticsReportListener(this, issueIdByGuidMapping));

        // The current time and the date formatter are shared with the message start listener
        // through these holders; the formatter expects day/month/year followed by
        // hours:minutes:seconds.
        final ValueHolder<Long> currentTime = new ValueHolder<Long>();
        currentTime.value = System.currentTimeMillis();
        final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        Element message = request.responseElement.getChild( "message");
        message.setStartElementListener(new NewspaperStartListener(currentTime, addedItems, item, messageIds, deletedItems, formatter, service));
        message.getChild( "issue-id").setEndTextElementListener(new DateTextHandler(item, 0));
        message.getChild( "title").setEndTextElementListener(new TextElementHandler(item, 0));
        message.getChild( "pages").setEndTextElementListener(new IntCountHandler(item));
        message.getChild( "enable-smart").setEndTextElementListener(new ParsedBoolListener(item));
        message.getChild( "parent-name").setEndTextElementListener(new ItemAddingHandler(item, 0));
        message.getChild( "supplement-name").setEndTextElementListener(new FieldStringHandler(item));
        message.getChild( "parent-cid").setEndTextElementListener(new ValueStringHandler(item));
        message.getChild( "country").setEndTextElementListener(new WhitespaceStrippingListener(item));
        message.getChild( "language").setEndTextElementListener(new ServiceTextListener(item, 1));
        message.getChild( "sound-disabled").setEndTextElementListener(new TextFieldSetter(item, 1));
        message.getChild( "smartflow-disabled").setEndTextElementListener(new TextValueSetter(item, 1));
        message.getChild( "bookmarks-restricted").setEndTextElementListener(new PrimaryFlagSetter(item, 1));
        message.getChild( "page-printing-disabled").setEndTextElementListener(new ActiveFlagSetter(item, 1));
        message.getChild( "article-printing-disabled").setEndTextElementListener(new StringFieldListener(item, 1));
        message.getChild( "comments-disabled").setEndTextElementListener(new IntTextListener(item, 1));
        message.getChild( "article-email-sharing-disabled").setEndTextElementListener(new SettingsTextListener(item, 1));
        message.getChild( "diggit-disabled").setEndTextElementListener(new BlockedFlagSetter(item, 1));
        message.getChild( "delicious-disabled").setEndTextElementListener(new TextSetterListener(item, 1));
        message.getChild( "facebook-disabled").setEndTextElementListener(new FacebookFlagListener(item));
        message.getChild( "twitter-disabled").setEndTextElementListener(new EndTextElementListener2(item, 1));
        message.getChild( "livejournal-disabled").setEndTextElementListener(new LivejournalFlagListener(item));
        message.getChild( "wordpress-disabled").setEndTextElementListener(new DispatchListener(item, 0));
        message.getChild( "evernote-disabled").setEndTextElementListener(new EvernoteFlagListener(item, 0));
        message.getChild( "instapaper-disabled").setEndTextElementListener(new InstapaperFlagListener(item));
        message.getChild( "onenote-disabled").setEndTextElementListener(new OnenoteFlagListener(item));
        message.getChild( "translation-disabled").setEndTextElementListener(new FlagDateHandler(item, 0));
        message.getChild( "translation-disabled-by-publisher").setEndTextElementListener(new ElementEndListener(item, 1));
        message.getChild( "copy-article-disabled").setEndTextElementListener(new CopyArticleFlagListener(item));
        message.getChild( "vote").setEndTextElementListener(new VoteFlagListener(item));
        message.getChild( "get-license-url3").setEndTextElementListener(new ArticleUrlListener(item, service));
        message.getChild( "expiration-date").setEndTextElementListener(new SimpleDateHandler(item, 0));


        try {
            // When the response produced message ids, a copy goes to a ServiceSyncTask on the
            // background executor; the copy matters because messageIds is cleared right after the
            // try block.
            request.sendRequestDefault(service, null);

            if(!messageIds.isEmpty()) {

                final ArrayList<String> messageIdsCopy = new ArrayList<String>(messageIds);
                BackgroundTasks.executor.submit(new ServiceSyncTask(service, messageIdsCopy));
            }

            // Reached only when the send returned normally. Any Throwable, including an Error, is
            // logged, and the merge below still works with whatever the listeners collected before
            // the failure.
            isSyncSuccess = true;
        } catch (Throwable e) {
            Logger.log(e);
        }

        boolean hasChanges = false;

        messageIds.clear();
        // Added items are sorted, enriched from the catalog entry when one exists (type, schedule,
        // languageSupport 1 or 0, and backgroundColor with non-positive values stored as 0), and
        // then matched against the library by the first 12 characters of the issue id; substring
        // throws for an id shorter than 12 characters.
        if(!addedItems.isEmpty()) {
            Collections.sort(addedItems, new BookOrderComparator());
            hasChanges = true;

            for (int i = 0; i < addedItems.size(); ++i) {
                LibraryItem newItem = addedItems.get(i);
                Publication catalogEntry = AppContainer.current().getSubscriptionStore().findPublication(service, newItem.getCid());
                if(catalogEntry != null) {
                    newItem.publicationType = catalogEntry.publicationType;
                    newItem.schedule = catalogEntry.schedule;
                    newItem.languageSupport = catalogEntry.radioEnabled ? 1 : 0;
                    newItem.backgroundColor = catalogEntry.sortOrder > 0 ? catalogEntry.sortOrder : 0;
                }
                LibraryItem exist = findByPrefix(newItem.issueId.substring(0, 12));
                // With no match, the item gets a cache directory, its database row, and the new
                // row id as its key; it joins the live list under the write lock.
                if (exist == null) {
                    newItem.chooseCacheDir();
                    long l = MyLibraryItemDbAdapter.insertItem(newItem);
                    newItem.libraryKey = l;
                    newItem.deleteCache();
                    addedItems.add(newItem);
                    lock.writeLock().lock();
                    getItems().add(newItem);
                    lock.writeLock().unlock();
                } else if (exist.isDeleted) {
                    newItem.libraryKey = exist.libraryKey;
                    newItem.lastModifiedTime = exist.lastModifiedTime;
                    if (exist.messageDate > 0)
                        newItem.messageDate = exist.messageDate;
                    if (exist.sentTime > 0)
                        newItem.sentTime = exist.sentTime;

                    MyLibraryItemDbAdapter.updateItem(newItem);
                    newItem.deleteCache();
                    lock.writeLock().lock();
                    getItems().remove(exist);
                    getItems().add(newItem);
                    lock.writeLock().unlock();
                }
            }
        }

        if(!deletedItems.isEmpty()) {
            Collections.sort(deletedItems, new BookOrderComparator());
            for(int i = 0; i < deletedItems.size(); ++i) {
                LibraryItem deletedItem = deletedItems.get(i);
                // Deleted items are matched by the same 12-character prefix; a deleted item with
                // no match in the library is skipped.
                LibraryItem originalItem = findByPrefix(deletedItem.issueId.substring(0, 12));
                if(originalItem == null)
                    continue;

                // Same full issue id: any running download is cancelled, the layout file is
                // deleted, bits 8 and 1 of flags are cleared, and the item is marked deleted but
                // stays in the list.
                if(originalItem.getIssueId().equals(deletedItem.getIssueId())) {

                    if(originalItem.isDownloading()) {
                        originalItem.cancelDownloadTask();
                    }

                    originalItem.getLayoutFile().delete();

                    // Clearing both bits turns flags 13 into 4 and leaves flags 4 as 4.
                    originalItem.flags.set(originalItem.getFlags() & ~8 & ~1);

                    if(!originalItem.isMarkedDeleted())
                        originalItem.markDeleted(true);

                    hasChanges = true;
                } else {

                    // Different issue under the same prefix: the library item is removed and the
                    // server's item is inserted as a new row in its place, keeping any positive
                    // messageDate and sentTime of the item it replaces.
                    if (originalItem.messageDate > 0)
                        deletedItem.messageDate = originalItem.messageDate;
                    if (originalItem.sentTime > 0)
                        deletedItem.sentTime = originalItem.sentTime;

                    // The write lock spans the removal, the insert and the add, so readers see the
                    // swap as one step.
                    lock.writeLock().lock();
                    originalItem.removeFromLibrary();
                    long l = MyLibraryItemDbAdapter.insertItem(deletedItem);
                    deletedItem.libraryKey = l;
                    getItems().add(deletedItem);
                    lock.writeLock().unlock();
                    hasChanges = true;
                }
            }
        }

        // Ad matching runs under the write lock because it walks the live list and updates its
        // items; exceptions are caught inside the try, so the unlock after it is reached.
        if(AppContainer.current().getAppConfiguration().ads.enabled) {
            lock.writeLock().lock();
            try {
                AdRequests.requestAdUnits(AppContainer.current().getServiceManager().getCurrentService());
                List<NewspaperEntry> adItems = AdRequests.requestAdItems(AppContainer.current().getServiceManager().getCurrentService(), getItems());
                for(LibraryItem m : getItems()) {
                    NewspaperEntry.matchIssue(adItems, m);
                }
            } catch(Exception e) {
                Logger.log(e);
            }
            lock.writeLock().unlock();
        }

        // Pruning runs on a copy; LibraryRefreshedEvent is posted only when there were deleted
        // items, and the messaging refresh is skipped for merges coming from push messages.
        if(hasChanges) {
            pruneItems(new ArrayList<LibraryItem>(getItems()));
            if (!deletedItems.isEmpty())
                EventBus.instance.post(new LibraryRefreshedEvent());
            EventBus.instance.post(new LibraryChangedEvent());
            if(!isPushMessages) {
                AppContainer.current().messaging.refresh(-1L);
            }
        }

        return isSyncSuccess;
    }

    /**
     * Does nothing to the list before it has been loaded, but still posts LibraryChangedEvent
     * unless silent; the event is posted after the write lock is released.
     */
    public void addItem(LibraryItem item, boolean silent) {
        lock.writeLock().lock();
        try {
            if(items != null)
                items.add(item);
        } finally {
            lock.writeLock().unlock();
        }
        if(!silent)
            EventBus.instance.post(new LibraryChangedEvent());
    }

    public void removeItem(LibraryItem item, boolean silent) {
        lock.writeLock().lock();
        try {
            if(items != null)
                items.remove(item);
        } finally {
            lock.writeLock().unlock();
        }
        if(!silent)
            EventBus.instance.post(new LibraryChangedEvent());
    }

    /**
     * Returns a new list under the read lock, so callers can iterate and edit it freely; when
     * nothing could be loaded the result is an empty list rather than null.
     */
    public List<LibraryItem> copyItems() {
        lock.readLock().lock();
        try {
            List<LibraryItem> items = getItems();
            if(items == null)
                items = new ArrayList<LibraryItem>(0);

            return new ArrayList(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * A linear scan over a snapshot that returns the first item whose key matches, or null when
     * none does.
     */
    public LibraryItem findById(long id) {
        for(LibraryItem item : copyItems()) {
            if(item != null && item.libraryKey == id)
                return item;
        }

        return null;
    }

    /**
     * The match is case-sensitive and the first item in list order wins; the read lock is held for
     * the whole scan of the live list.
     */
    public LibraryItem findByPrefix(String prefix) {
        lock.readLock().lock();
        try {
            for(LibraryItem item : getItems()) {
                if(item.getIssueId().startsWith(prefix))
                    return item;
            }

            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Builds the prefix followed by the date's eight digits, lowercases it, and returns the first
     * item whose lowercased issue id starts with it: prefix "ABC" becomes "abc" followed by the
     * digits. An empty prefix or a null date returns null.
     */
    public LibraryItem findByPrefixAndDate(String prefix, Date date) {

        if(TextUtils.isEmpty(prefix) || date == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            String value;
            synchronized(compactDateFormat) {
                value = prefix + compactDateFormat.format(date);
            }
            String prefixDate = value.toLowerCase();
            for (LibraryItem item : getItems()) {
                String issueId = item.getIssueId().toLowerCase();
                if (issueId.startsWith(prefixDate)) {
                    return item;
                }
            }

            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The downloaded issue with the key, in any letter case; null when it is not in the library.
     */
    public LibraryItem find(String issueKey) {
        return findByIdIgnoreCase(issueKey);
    }

    /**
     * Compares whole issue ids without regard to case; the first item in list order wins.
     */
    public LibraryItem findByIdIgnoreCase(String id) {
        lock.readLock().lock();
        try {
            for(LibraryItem item : getItems()) {
                if(item.getIssueId().equalsIgnoreCase(id))
                    return item;
            }

            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reads the items from the database again: rows gone from it leave the list and new rows join
     * it, while an item already loaded stays the same object (a download or a screen holds it). The
     * new list takes the old one's place whole, so a getItems on another thread never finds none.
     */
    public void reset() {
        // Example: old keys {1, 2} and database keys {2, 3} give a list of the old object 2
        // followed by a new object 3, in database order. The write lock keeps readers away while
        // items is being replaced and patched.
        lock.writeLock().lock();
        try {
            List<LibraryItem> loaded = items;
            loadFromDatabase();
            if (loaded != null && items != null) {
                Map<Long, LibraryItem> known = new HashMap<Long, LibraryItem>();
                for (LibraryItem item : loaded) {
                    known.put(item.libraryKey, item);
                }
                for (int index = 0; index < items.size(); index++) {
                    LibraryItem item = known.get(((LibraryItem) items.get(index)).libraryKey);
                    if (item != null) {
                        items.set(index, item);
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /** A snapshot of every item of the library (the same as copyItems). */
    public List<LibraryItem> allItems() {
        return copyItems();
    }

    /** A snapshot of every item of the library (the same as copyItems). */
    public List<LibraryItem> items() {
        return copyItems();
    }

    /** The item with the given library key (the same as findById). */
    public LibraryItem findItem(long id) {
        return findById(id);
    }

    /** The issue of the publication (issue key prefix) on the given date (the same as findByPrefixAndDate). */
    public LibraryItem getItem(String issueKey, Date date) {
        return findByPrefixAndDate(issueKey, date);
    }

    /** The items of the publication (the same as findByCid). */
    public List<LibraryItem> findItemsByCid(String cid) {
        return findByCid(cid);
    }

    /**
     * A null or empty cid returns an empty list; otherwise cids are compared exactly, and the
     * result is a new list the caller may keep and change.
     */
    public List<LibraryItem> findByCid(String cid) {
        ArrayList<LibraryItem> items = new ArrayList<LibraryItem>();
        if(TextUtils.isEmpty(cid))
            return items;

        lock.readLock().lock();
        try {
            for (LibraryItem item : getItems()) {
                if (item.getCid().equals(cid)) {
                    items.add(item);
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return items;
    }

    /** The item stored under the key (its issue id, e.g. "doc_id_42" for a document), or null. */
    public LibraryItem findByKey(String key) {
        return findByIdIgnoreCase(key);
    }

    /** The item of the issue with the key (the same as find). */
    public LibraryItem getItem(String issueKey) {
        return find(issueKey);
    }
}
