/*
 * Downloads one library item in parts, each DownloadTask owning a target file or directory, a flag
 * bit and a progress weight, and building a DownloadJob that the shared TaskRunner runs with
 * DownloadCallback reporting back. activate fetches the activation response and parses it through
 * SAX listeners into the item before saving it, computeProgress folds the parts into a percentage,
 * and renderPreview caches a PNG of the first PDF page. Queued jobs are held in AtomicReferences,
 * and compareAndSet on them keeps at most one job of each kind queued. The tasks list is shared
 * with callbacks on other threads and is read through snapshotTasks copies.
 */
package app.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;

import app.account3.DownloadStateConsumer;
import app.account4.CatalogApi;
import app.account4.ServerRequest;
import app.activation.ActivationHelper;
import app.ads2.ActiveServiceHolder;
import app.analytics2.TaggedConsumer;
import app.bus.EventBus;
import app.callbacks.TokenCallback;
import app.catalog.CallbackAdapter;
import app.common.NetworkUtils;
import app.common.ValueHolder;
import app.di4.AppContainer;
import app.download.DownloadJob;
import app.events.ItemUpdatedEvent;
import app.factory2.LibraryTask;
import app.newspaper.xml.CrossLinkRectTextListener;
import app.newspaper.xml.PageLinkRectTextListener;
import app.newspaper.xml.RectTextListener;
import app.pages.PagesParser;
import app.pdf.PageRange;
import app.pdf.PdfDocumentController;
import app.storage.ItemStorage;
import articles.ElementTextListener;
import articles.ParseContext;
import articles.TextValueListener;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.TaskRunner;
import com.evsanor.pressreader.android.core.layout.expunges.ActivationFlagListener;
import com.evsanor.pressreader.android.core.layout.expunges.ExpungesParser;

import ep.odyssey.PdfDocument;

import feed.MultiModeCallback;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import timber.log.Timber;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFromCallable;

public class ItemDownloader {
    /**
     * Holds the observer created by the last call to start.
     */
    public ConsumerSingleObserver loadSubscription;
    /**
     * Thumbnail job for the widget; while it holds a job, downloadThumbnail does nothing.
     */
    public final AtomicReference<DownloadJob> widgetRequest = new AtomicReference<>();
    /**
     * requestIssue does nothing while this holds a job.
     */
    public final AtomicReference<DownloadJob> activationRequest = new AtomicReference<>();
    public final AtomicReference<DownloadJob> downloadRequest = new AtomicReference<>();
    /**
     * Preview render in progress; PreviewCacheTask installs it by compareAndSet and cancel clears
     * and cancels it.
     */
    public final AtomicReference<TaskRunner.Task> renderTask = new AtomicReference<>();
    /**
     * Parts that count toward progress and the failure scan in DownloadCallback; guarded by its
     * own monitor.
     */
    public final ArrayList<DownloadTask> tasks = new ArrayList<>(5);
    /**
     * Each part object is created once per downloader; it takes part in progress and the failure
     * scan only while it is in tasks.
     */
    public TocTask archiveTask = new TocTask(this);
    public PdfTask pdfTask = new PdfTask(this);
    public ImageTask imageTask = new ImageTask(this);
    public ArchiveTask fileTask = new ArchiveTask(this);
    public PreviewCacheTask previewTask = new PreviewCacheTask(this);
    public IndexTask indexTask = new IndexTask(this);
    public LibraryItem library;
    public final TaskRunner downloadManager;

    public ItemDownloader(LibraryItem library, TaskRunner downloadManager) {
        this.library = library;
        this.downloadManager = downloadManager;
    }

    /**
     * Renders page 1 into pdfcache/1 under a name holding the scale as a percentage, so scale 1.8
     * writes page-180. The bitmap is the page size times scale and is filled with white before
     * rendering.
     */
    public static void renderPreview(ItemDownloader owner, float scale, PdfDocumentController pdf) {
        PdfDocument document = pdf.getDocument(1);
        if (document != null) {
            File file = new File(owner.library.getSubDir("/pdfcache/1"),
                    String.format(Locale.US, "page-%.0f", Float.valueOf(100.0F * scale)));
            // A zero-length file counts as missing and is rendered again.
            if (!file.exists() || file.length() <= 0L) {
                int width = (int) (document.getWidth(1) * scale);
                float height = document.getHeight(1);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(width, (int) (height * scale), Bitmap.Config.ARGB_8888);
                    new Canvas(bitmap).drawColor(-1);
                    int background = owner.library.backgroundColor;
                    // An RGB background is made opaque; without one the page is rendered on white
                    if (document.renderPageToBitmapWithBackground(bitmap, 1, scale, scale,
                            background > 0 ? background - 16777216 : -1)) {
                        try {
                            file.getParentFile().mkdirs();
                            try (FileOutputStream stream = new FileOutputStream(file)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            }
                            bitmap.recycle();
                        } catch (Throwable e) {
                            // A partly written file is removed so the check above renders it again
                            // next time instead of treating it as done.
                            file.delete();
                            Timber.e(e);
                        }
                    }
                } catch (Throwable e) {
                    Timber.e(e);
                }
            }
        }
    }

    /**
     * Copies the list under its lock so callers can iterate while other threads add or remove
     * parts.
     */
    public final List<DownloadTask> snapshotTasks() {
        synchronized (tasks) {
            return new ArrayList<>(tasks);
        }
    }

    /**
     * Synchronized so two activations on one downloader never parse into the item at once. Work
     * happens only when online, the item has listener URLs and the preview part has no pending
     * items; otherwise the result is whether the preview part has pending items. One listener URL
     * is picked at random per call.
     */
    public final synchronized boolean activate() {
        if (NetworkUtils.isConnected() && !library.listeners.isEmpty() && previewTask.pendingItems.isEmpty()) {
            ValueHolder expiration = new ValueHolder<>();
            String url = library.listeners.get(new Random().nextInt(library.listeners.size()));
            RootElement root = new RootElement("http://tempuri.org/", "ActivationResponse");
            root.getChild("http://tempuri.org/", "Certificate").setEndTextElementListener(new CertificateListener(this));
            root.getChild("http://tempuri.org/", "Issue").setEndTextElementListener(new IssueListener(this));
            root.getChild("http://tempuri.org/", "EncryptionType")
                    .setEndTextElementListener(new EncryptionTypeListener(this));
            root.getChild("http://tempuri.org/", "ExpirationDate")
                    .setEndTextElementListener(new ExpirationDateListener(this, expiration));
            root.getChild("http://tempuri.org/", "ExpirationTime")
                    .setEndTextElementListener(new ExpirationTimeListener(this, expiration));
            // These holders collect values that are applied only after the whole response has
            // parsed, so a failed parse leaves the screenshot settings and expunge version
            // unchanged.
            ValueHolder screenshotLevel = new ValueHolder<>();
            ValueHolder screenshotLimit = new ValueHolder<>();
            root.getChild("http://tempuri.org/", "DocumentOptions")
                    .getChild("http://tempuri.org/", "ScreenshotProtectionLevel")
                    .setEndTextElementListener(new ScreenshotLevelListener(screenshotLevel));
            root.getChild("http://tempuri.org/", "DocumentOptions").getChild("http://tempuri.org/", "EnableTTS")
                    .setEndTextElementListener(new ActivationFlagListener(this, 1));
            root.getChild("http://tempuri.org/", "DocumentOptions")
                    .getChild("http://tempuri.org/", "MaxNumberOfScreenshot")
                    .setEndTextElementListener(new ScreenshotLimitListener(screenshotLimit));
            root.getChild("http://tempuri.org/", "LayoutVersion")
                    .setEndTextElementListener(new LayoutVersionListener(this));
            // The ExpungeVersion text lands in this holder, which the ExpungeID listener also
            // receives; its value becomes expungeVersionValue after parsing.
            ValueHolder expungeVersion = new ValueHolder<>();
            Element expungeVersionElement = root.getChild("http://tempuri.org/", "ExpungeVersion");
            expungeVersionElement.setEndTextElementListener(new HolderTextListener(expungeVersion, 0));
            root.getChild("http://tempuri.org/", "ExpungeID")
                    .setEndTextElementListener(new ExpungeIdListener(expungeVersion));
            root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "IsRightToLeft")
                    .setEndTextElementListener(new TextValueListener(this, 1));
            root.getChild("http://tempuri.org/", "DownloadUrls").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new ElementTextListener(this, 1));
            root.getChild("http://tempuri.org/", "WordIndexUrls").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new WordIndexUrlListener(this));
            root.getChild("http://tempuri.org/", "SmartLayoutUrls").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new UrlListener(this, 0));
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByWidth").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new RectTextListener(this, 1));
            root.getChild("http://tempuri.org/", "ThumbnailUrlsByHeight").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new ThumbnailHeightUrlListener(this));
            root.getChild("http://tempuri.org/", "ZoomUrls").getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new CrossLinkRectTextListener(this, 1));
            root.getChild("http://tempuri.org/", "StatusCode").setEndTextElementListener(new StatusCodeListener(this));
            // The PageRange start listener and its Url listener share currentRange while filling
            // this list, which replaces the item's ranges only after a successful parse.
            ArrayList<PageRange> pageRanges = new ArrayList<>();
            ValueHolder currentRange = new ValueHolder<>();
            Element pageRange = root.getChild("http://tempuri.org/", "PartialDownloadUrls")
                    .getChild("http://tempuri.org/", "PageRange");
            pageRange.setStartElementListener(new PageRangeStartListener(currentRange, pageRanges));
            pageRange.getChild("http://tempuri.org/", "Url")
                    .setEndTextElementListener(new PageLinkRectTextListener(currentRange, 1));
            PagesParser pagesParser;
            // Pages are parsed only while flag 0x40 is clear; it is set below once at least one
            // page was parsed, so a response with no pages leaves it clear and the pages are
            // parsed again on the next activation.
            if ((library.getFlags() & 0x40) == 0) {
                Element pagesElement = root.getChild("http://tempuri.org/", "DocumentInfo")
                        .getChild("http://tempuri.org/", "Pages");
                ParseContext context = new ParseContext(library);
                pagesParser = new PagesParser(context, pagesElement);
            } else {
                pagesParser = null;
            }
            ActivationHelper.prepare(library);
            new ExpungesParser(library,
                    root.getChild("http://tempuri.org/", "DocumentInfo").getChild("http://tempuri.org/", "Expunges"));
            // Exceptions and assertion errors from the request or the handlers both end activation
            // with false before anything is stored.
            try {
                ServerRequest.parseContent(url, root.getContentHandler());
            } catch (AssertionError | Exception e) {
                Timber.e(e);
                return false;
            }
            LibraryItem item = library;
            // The list is replaced under the item's monitor, so code that locks the item sees
            // either the old or the new ranges.
            synchronized (item) {
                item.pageRanges = pageRanges;
            }
            // A screenshot limit takes precedence over the level: a limit of 5 gives protection 0,
            // a limit of 0 gives 1; the level is used only when no limit was sent, and with
            // neither the previous value stays.
            Object limit = screenshotLimit.value;
            if (limit != null) {
                library.screenshotProtection = ((Integer) limit).intValue() != 0 ? 0 : 1;
            } else {
                Object level = screenshotLevel.value;
                if (level != null) {
                    library.screenshotProtection = (Integer) level;
                }
            }
            library.expungeVersionValue = (String) expungeVersion.value;
            // The activation time and parsed values are saved before the update event is posted.
            library.activationDate = new Date();
            ItemStorage.save(library);
            if (pagesParser != null) {
                ArrayList pages = pagesParser.pages;
                if ((pages != null ? pages.size() : 0) > 0) {
                    library.flags.accumulateAndGet(0x40, (flags, flag) -> flags | flag);
                    library.updateDownloadFlags();
                }
            }
            try {
                // -1 is passed where DownloadCallback passes a single part's flag.
                EventBus.instance.post(new ItemUpdatedEvent(library, -1, null));
            } catch (Throwable e) {
                Timber.e(e);
                AppContainer.current().crashReporter.report(e);
            }
            ItemStorage.refresh(library);
            return true;
        }
        return !previewTask.pendingItems.isEmpty();
    }

    /**
     * Sums done and expected amounts over a snapshot of the parts and returns a value from 0 to
     * 100.
     */
    public final int computeProgress() {
        List<DownloadTask> list = snapshotTasks();
        // Byte counts are used only when every part is either done or knows its total size;
        // otherwise each part counts with its estimated weight.
        int bySize = 1;
        for (DownloadTask task : list) {
            int known = 0;
            if ((task.owner.library.getFlags() & task.flag) != 0 || task.totalBytes != 0L) {
                known = 1;
            }
            bySize &= known;
        }
        long total = 0L;
        long downloaded = 0L;
        for (DownloadTask task : list) {
            boolean done = (task.owner.library.getFlags() & task.flag) != 0;
            // Byte mode example: a done part whose file is 1000 bytes plus a part at 1500 of 3000
            // gives 2500 of 4000, so 62. In weight mode an unfinished part adds its weight times
            // its byte fraction, or nothing while its size is unknown; a done part adds its full
            // weight.
            downloaded += bySize != 0 ? done ? task.getFile().length() : task.downloadedBytes
                    : done ? task.estimatedSize
                    : task.totalBytes != 0L ? task.estimatedSize * task.downloadedBytes / task.totalBytes : 0L;
            total += bySize != 0 ? done ? task.getFile().length() : task.totalBytes : task.estimatedSize;
        }
        // No parts, or parts whose sizes and weights are all zero, give 0 instead of dividing by
        // zero.
        if (total == 0L) {
            return 0;
        }
        // Downloaded is capped at total so the result stays at most 100; the cast truncates, so a
        // weight of 2 done out of 36 gives 5.
        return (int) ((downloaded > total ? total : downloaded) * 100L * 1.0F / total);
    }

    /**
     * Clears bits 8, 1 and 0x200 in a single write, deletes the layout and index files, and then
     * tells the realtime service the item changed.
     */
    public final void deleteLayout() {
        LibraryItem item = library;
        item.flags.set(item.getFlags() & ~8 & ~1 & ~0x200);
        File layoutFile = library.getLayoutFile();
        // getLayoutFile may return null, so it is checked before exists.
        if (layoutFile != null && layoutFile.exists()) {
            layoutFile.delete();
        }
        File indexFile = library.getIndexFile();
        if (indexFile.exists()) {
            indexFile.delete();
        }
        AppContainer.current().getRealtimeService().update(library);
    }

    /**
     * Runs LibraryTask on the io scheduler and hands its result to DownloadStateConsumer, with
     * failures going to LoadErrorConsumer.
     */
    public void start() {
        String message = "start " + library;
        Timber.Forest logger = Timber.Forest;
        logger.tag("MyLibraryItemDownloader");
        logger.d(message);
        LibraryTask loader = new LibraryTask(this, 1);
        Single single = new SingleFromCallable<>(loader).subscribeOn(Schedulers.io());
        DownloadStateConsumer onSuccess = new DownloadStateConsumer(this, 1);
        LoadErrorConsumer onError = LoadErrorConsumer.INSTANCE;
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        loadSubscription = observer;
    }

    /**
     * Fetches the mastheads for the active service and this item's cid, handling the result on the
     * computation scheduler.
     */
    public final void requestIssue() {
        if (activationRequest.get() != null) {
            return;
        }
        CatalogApi.fetchMastheads(ActiveServiceHolder.getActiveService(), library.getCid()).observeOn(Schedulers.computation())
                .subscribe(new TaggedConsumer(this, 8), new CallbackAdapter(this, 1));
    }

    public final void downloadThumbnail() {
        if (widgetRequest.get() != null) {
            return;
        }
        // The URL is chosen for the widget's width in pixels; an empty URL means nothing is
        // queued.
        String url = library.getThumbnailUrl(AppContainer.current().appContext.getResources()
                .getDimensionPixelSize(R.dimen.widget_mylibrary_width));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        DownloadJob job = new app.notifications2.DownloadTask(10, urls, library.getThumbnailFile(), library);
        DownloadStateListener callback = new DownloadStateListener(this);
        job.stateListener.set(callback);
        // The job is built before this check, so if another thread installed one first, this one
        // is dropped without being enqueued.
        if (widgetRequest.compareAndSet(null, job)) {
            downloadManager.enqueue(job);
        }
    }

    /**
     * Each reference is cleared with getAndSet before cancelling, so a later start,
     * downloadThumbnail or preview finish can queue fresh work.
     */
    public final void cancel() {
        DownloadJob widget = widgetRequest.getAndSet(null);
        if (widget != null) {
            downloadManager.cancel(widget);
        }
        for (DownloadTask task : snapshotTasks()) {
            task.owner.downloadManager.cancel(task.job.getAndSet(null));
        }
        TaskRunner.Task render = renderTask.getAndSet(null);
        if (render != null) {
            render.cancel();
        }
    }

    /**
     * Once removed, the part no longer counts in progress or in DownloadCallback's scan; null is
     * ignored.
     */
    public final void removeTask(DownloadTask task) {
        if (task != null) {
            task.owner.downloadManager.cancel(task.job.getAndSet(null));
            synchronized (tasks) {
                tasks.remove(task);
            }
        }
    }

    public final int getStatusFlags() {
        return library.getFlags();
    }

    /**
     * Part with flag 8, priority 10 and weight 1, written to the item's layout file.
     */
    public static final class IndexTask
    extends DownloadTask {
        public IndexTask(ItemDownloader owner) {
            super(owner, 8, true, 10, 1);
        }

        @Override
        public File getFile() {
            return this.owner.library.getLayoutFile();
        }

        /**
         * Runs after DownloadCallback has set flag 8; adds flag 1024 and stores the item in the
         * realtime service on the background runner.
         */
        @Override
        public void onFinished() {
            ItemDownloader owner = this.owner;
            owner.library.flags.accumulateAndGet(1024, (flags, flag) -> flags | flag);
            owner.library.updateDownloadFlags();
            TaskRunner.background.enqueue(new RealtimeStoreTask(owner));
        }
    }

    /**
     * Not persistent, so DownloadCallback accepts its file without validation; its weight of 60
     * ties with ImageTask as the largest here.
     */
    public static final class PreviewCacheTask
    extends DownloadTask {
        public PreviewCacheTask(ItemDownloader owner) {
            super(owner, 128, false, 1, 60);
        }

        @Override
        public File getFile() {
            return this.owner.library.getPdfFile();
        }

        /**
         * Deletes the PDF range files, then schedules one preview render unless the item has
         * pending changes or a render is already held; compareAndSet stops two finishing callbacks
         * from both enqueuing one.
         */
        @Override
        public void onFinished() {
            this.owner.library.deletePdfRanges();
            ItemDownloader owner = this.owner;
            if (!owner.library.hasPendingChanges() && owner.renderTask.get() == null) {
                PreviewRenderTask task = new PreviewRenderTask(owner);
                if (owner.renderTask.compareAndSet(null, task)) {
                    TaskRunner.background.enqueue(task);
                }
            }
        }
    }

    /**
     * DownloadCallback skips file validation for this part when its file does not exist after a
     * successful job.
     */
    public static final class ArchiveTask
    extends DownloadTask {
        public ArchiveTask(ItemDownloader owner) {
            super(owner, 512, true, 5, 3);
        }

        @Override
        public File getFile() {
            return this.owner.library.getIndexFile();
        }
    }

    /**
     * Targets the zooms directory rather than a single file.
     */
    public static final class ImageTask
    extends DownloadTask {
        public ImageTask(ItemDownloader owner) {
            super(owner, 32, true, 1, 60);
        }

        @Override
        public File getFile() {
            return this.owner.library.getZoomsDir();
        }
    }

    public static final class PdfTask
    extends DownloadTask {
        public PdfTask(ItemDownloader owner) {
            super(owner, 2048, true, 5, 2);
        }

        @Override
        public File getFile() {
            return this.owner.library.getSmallPagesFile();
        }
    }

    public static final class TocTask
    extends DownloadTask {
        public TocTask(ItemDownloader owner) {
            super(owner, 16, true, 5, 34);
        }

        @Override
        public File getFile() {
            return this.owner.library.getPagesFile();
        }
    }

    /**
     * pendingItems lists what the part's job fetches, job holds the queued DownloadJob, flag is
     * the bit merged into the item on success, and estimatedSize is the weight used when byte
     * sizes are unknown. The byte counters are volatile so computeProgress sees values written on
     * download threads.
     */
    public abstract static class DownloadTask {
        public final ArrayList<String> pendingItems = new ArrayList<>(6);
        public final AtomicReference<DownloadJob> job = new AtomicReference<>();
        public final ItemDownloader owner;
        public final boolean persistent;
        public final int priority;
        public volatile long downloadedBytes;
        public volatile long totalBytes;
        public boolean finished;
        public boolean succeeded;
        public boolean retried;
        public volatile long estimatedSize;
        public final int flag;

        public DownloadTask(ItemDownloader owner, int flag, boolean persistent, int priority, int estimated) {
            this.owner = owner;
            this.flag = flag;
            this.persistent = persistent;
            this.priority = priority;
            this.estimatedSize = estimated;
        }

        /**
         * With no job held it does nothing. Pending items become the job's item list before it is
         * enqueued; with none, TokenCallback runs on the io scheduler and its result reaches
         * MultiModeCallback on the computation scheduler.
         */
        public final void startPending() {
            DownloadJob active = this.job.get();
            if (active == null) {
                return;
            }
            if (!this.pendingItems.isEmpty()) {
                TaskRunner runner = this.owner.downloadManager;
                if ((active.items = this.pendingItems) == null) {
                    active.items = new ArrayList<>();
                }
                runner.enqueue(active);
            } else {
                TokenCallback loader = new TokenCallback(this.owner);
                Single single = new SingleCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
                MultiModeCallback onSuccess = new MultiModeCallback(this.owner, 0);
                Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
                single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
            }
        }

        /**
         * Builds a job for this part's file with progress and state listeners attached; a part
         * that already holds a job is left alone.
         */
        public final void start() {
            if (this.job.get() != null) {
                return;
            }
            DownloadJob task = new DownloadJob(this.priority, this.pendingItems, this.getFile(), this.owner.library);
            DownloadProgressListener progressListener = new DownloadProgressListener(this);
            task.progressListener.set(progressListener);
            DownloadCallback callback = new DownloadCallback(this);
            task.stateListener.set(callback);
            // Losing the race keeps the other caller's job; the one built here is discarded.
            if (!this.job.compareAndSet(null, task)) {
                return;
            }
            if (!this.pendingItems.isEmpty()) {
                this.owner.downloadManager.enqueue(task);
            } else {
                // The job is installed by now, so with no items startPending takes its fetching
                // path instead of returning.
                this.startPending();
            }
        }

        public abstract File getFile();

        public void onFinished() {
        }
    }

}
