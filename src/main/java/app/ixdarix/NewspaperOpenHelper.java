/*
 * Static entry points that open newspaper issues and featured documents from the reader. Each one
 * looks up the library item for a cid and issue date. A usable item is opened after an access
 * check, or after a Wi-Fi check while downloads are blocked. When no usable item exists, the
 * subscription store is refreshed and OrderResultConsumer takes over. Refreshes in flight share
 * one static CompositeDisposable.
 */
package app.ixdarix;

import android.app.Activity;
import android.content.Intent;

import app.ixdarix.NewspaperOpenPresenter.OpenOptions;
import app.click.BaseReaderActivity;
import app.common.AccessChecker;
import app.common.NetworkUtils;
import app.di4.AppContainer;
import app.documents.RemoteItem;
import app.library.LibraryItem;
import app.mylibrary2.MyLibraryItemDbAdapter;

import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedItem;

import java.util.Date;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import logging.Logger;

public final class NewspaperOpenHelper {

    /**
     * Shared by every caller; dispose() stops the refreshes still in flight, and later opens still
     * work.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Nothing happens when newspaperInfo is null or its item is missing or not ready. The item is
     * looked up again here rather than taken from a caller.
     */
    public static void openWhenDownloaded(Activity activity, NewspaperInfo newspaperInfo, Runnable callback) {
        if (newspaperInfo == null) {
            return;
        }
        LibraryItem item = AppContainer.current().getUserRepository().findByPrefixAndDate(newspaperInfo.cid, newspaperInfo.issueDate);

        if (item != null && item.isReadyForDisplay()) {
            // while downloads are blocked, only requested or suspended items are opened
            if (item.isDownloadRequested() || !NetworkUtils.shouldBlockDownloads() || item.isSuspended()) {
                AccessChecker.checkAccessPermission(activity, null, item, new OpenIntentAction(item, newspaperInfo, activity, callback));
            }
            return;
        }
    }

    public static void openWhenReady(BaseReaderActivity activity, NewspaperInfo newspaperInfo, LibraryItem item, Runnable callback) {
        // item must be non-null. The Wi-Fi check is used only for a live activity while downloads
        // are blocked for an item that is neither requested nor suspended. openWhenDownloaded then
        // tests these conditions again on a fresh lookup.
        if (!item.isDownloadRequested() && activity != null && !activity.isFinishing() && NetworkUtils.shouldBlockDownloads() && !item.isSuspended()) {
            activity.runWithWifiCheck(() -> openWhenDownloaded(activity, newspaperInfo, callback), item);
        } else {
            openWhenDownloaded(activity, newspaperInfo, callback);
        }
    }

    public static LibraryItem getOrCreateDocument(FeaturedItem.Document document) {
        // For a document id 42, the key is doc_id_42.
        String libraryKey = "doc_id_" + document.getId();
        LibraryItem item = AppContainer.current().getUserRepository().findByKey(libraryKey);
        // A missing, preloaded or deleted entry is replaced by a new RemoteItem. The item is
        // inserted into the database first, so its libraryKey comes from the insert, and only then
        // is it added to the repository.
        if (item == null || item.isPreloaded || item.isDeleted) {
            item = new RemoteItem(document);
            item.publicationType = Publication.PublicationType.Document;
            item.libraryKey = MyLibraryItemDbAdapter.insertItem(item);
            AppContainer.current().getUserRepository().addItem(item, false);
        }
        return item;
    }

    public static void dispose() {
        disposables.clear();
    }

    public static void openPublication(BaseReaderActivity activity, String cid, Date issueDate) {
        LibraryItem issue = AppContainer.current().getUserRepository().findByPrefixAndDate(cid, issueDate);
        // Only an issue that is in the library, not preloaded and not deleted is opened; otherwise
        // nothing happens.
        if (issue != null && !issue.isPreloaded && !issue.isDeleted) {
            NewspaperInfo info = new NewspaperInfo();
            info.cid = cid;
            info.issueDate = issueDate;
            openWhenReady(activity, info, issue, null);
        }
    }

    public static void openFeaturedDocument(BaseReaderActivity activity, FeaturedItem.Document document) {
        LibraryItem doc = getOrCreateDocument(document);
        // The download is requested before the billing client builds the article intent from the
        // item.
        doc.requestDownload(false);
        Intent intent = AppContainer.current().getBillingClient().getArticleIntent(doc);
        activity.startActivity(intent);
    }

    public static void openNewspaper(BaseReaderActivity activity, NewspaperInfo newspaperInfo, boolean autoDownload, boolean forceRefresh) {
        LibraryItem issue = AppContainer.current().getUserRepository().findByPrefixAndDate(newspaperInfo.cid,
                newspaperInfo.issueDate);

        // With no stored issue, the open goes through openWithOptions. A stored issue is reopened
        // only when forceRefresh is set; otherwise this call does nothing.
        if (issue == null)
        {
            OpenOptions options = new OpenOptions(newspaperInfo);
            options.forceRefresh = forceRefresh;
            options.autoDownload = autoDownload;
            openWithOptions(activity, options, null);
        } else if (forceRefresh){
            openPublication(activity, newspaperInfo.cid, newspaperInfo.issueDate);
        }
    }

    public static void openWithOptions(BaseReaderActivity activity, OpenOptions options, Runnable callback) {
        NewspaperInfo newspaperInfo = options.info;
        LibraryItem issue = AppContainer.current().getUserRepository().findByPrefixAndDate(newspaperInfo.cid,
                newspaperInfo.issueDate);

        // A missing, preloaded or deleted issue first needs the subscription store refreshed for
        // its cid. The result is delivered on the main thread.
        if (issue == null || issue.isPreloaded || issue.isDeleted)
        {
            Single single = AppContainer.current()
                .getSubscriptionStore()
                .refresh(newspaperInfo.cid)
                .observeOn(AndroidSchedulers.mainThread());
            OrderResultConsumer consumer = new OrderResultConsumer(newspaperInfo, activity, options, callback);
            // Because of Functions.ON_ERROR_MISSING, a failed refresh is not handled here and goes
            // to RxJava's global error handler.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, Functions.ON_ERROR_MISSING);
            single.subscribe(observer);
            disposables.add(observer);
        } else if(options.openAfterLoad) {
            Logger.TaggedLogger tree = Logger.logger;
            tree.setTag("OpenNewspaperHelper");
            tree.log("Options: %s", options.toString());
            openWhenReady(activity, newspaperInfo, issue, callback);
        }
    }

    /**
     * Stops the refreshes still in flight, when the screen that started them goes away; later
     * opens still work.
     */
    public static void release() {
        disposables.clear();
    }
}
