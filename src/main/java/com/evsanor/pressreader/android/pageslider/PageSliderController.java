/*
 * Drives a page-thumbnail slider for an open issue. loadVisiblePages picks the pages whose PDF
 * document is available. Those with a thumbnail already in thumbnailCache go to the view at once,
 * and the rest, minus any in requestedPages, stream through MapperFunction on a one-thread
 * scheduler. requestedPages, queuedPages and thumbnailCache are each locked on themselves because
 * loading runs off the main thread. The current page is read lazily from the reader and written
 * back only when its number changes, while getPageRange and findFilter look a page up in
 * pagesByGroup and filters.
 */
package com.evsanor.pressreader.android.pageslider;

import android.graphics.Bitmap;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.ThreadUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipFile;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import articles.Page;
import articles.ParseContext;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.pageslider.ErrorLogger;
import app.pageslider.EventConsumer;
import app.pageslider.MapperFunction;
import app.pageslider.SliderItem;
import app.pageslider.SliderPage;
import app.pageslider.SwitchingConsumer;
import app.pageslider.ZipFileLoader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.functions.Functions;

import app.library.LibraryItem;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import logging.Logger;

import app.di4.AppContainer;

import androidx.collection.LruCache;

import app.pdf.PdfDocumentController;

import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.observable.ObservableDelay;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
import io.reactivex.internal.operators.single.SingleCreate;

public class PageSliderController {
    /**
     * Pixel height for slider item images, read once per instance from a dimension resource;
     * getDimensionPixelOffset drops any fraction.
     */
    public final int itemImageHeight = AppContainer.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public final CompositeDisposable pendingDisposables = new CompositeDisposable();
    /**
     * Groups of pages; getPageRange uses only the first and last page of the group that holds a
     * page.
     */
    public HashMap<Integer, List<Page>> pagesByGroup = new HashMap<>();
    public PdfDocumentController visibility;
    /**
     * Holds at most 20 thumbnails keyed by page; once full, the least recently used one is
     * dropped.
     */
    public final LruCache<Page, PageSliderItem> thumbnailCache = new LruCache<>(20);
    public final HashSet<Integer> requestedPages = new HashSet<>();
    /**
     * Page numbers loadVisiblePages has already offered to showCachedPages, so a number is offered
     * only while it is absent here.
     */
    public final HashSet<Integer> queuedPages = new HashSet<>();
    public final CompositeDisposable loadDisposables = new CompositeDisposable();
    public ArrayList<SliderItem> pendingItems = new ArrayList<>();
    public ArrayList<SliderPage> filters = new ArrayList<>();
    public LibraryItem reader;
    public boolean locked;
    public boolean disabled;
    /** Set while the slider is shown; thumbnails are loaded only for a shown slider. */
    public boolean visible;
    /** Pages whose PDF is on the device when the issue is set. */
    public final HashSet<Integer> pdfPages = new HashSet<>();
    public AtomicReference<Disposable> loadDisposable;
    public Page currentPage;
    public static final ExecutorScheduler scheduler;
    public ZipFile zipFile;

    /**
     * A page's thumbnail bitmap with its loaded and failed flags, as kept in thumbnailCache.
     */
    public static final class PageSliderItem {
        public Bitmap bitmap;
        public boolean failed;
        public boolean loaded;
        public Page page;
    }

    static {
        // One core and one max thread over an unbounded queue, so load tasks run one at a time in
        // order instead of being rejected; an idle thread ends after one second.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
                new com.evsanor.pressreader.android.core.TaskExecutor.NamedThreadFactory("PageSliderController"));
        Scheduler defaultScheduler = Schedulers.single();
        scheduler = new ExecutorScheduler(executor, false);
    }

    /**
     * Clearing loadDisposables first disposes any earlier load, so only the latest call's pipeline
     * keeps running. Nothing happens while disabled or before reader, its articleMap and
     * visibility are set. Example: pages 1 to 4, documents for 1, 2 and 4, queuedPages {2},
     * requestedPages {1}: pages 1 and 4 go to showCachedPages, then 2 and 4 are loaded.
     */
    public final void loadVisiblePages() {
        this.loadDisposables.clear();
        try {
            if (!disabled) {
                LibraryItem currentReader = reader;
                if (currentReader != null && currentReader.articleMap != null && visibility != null) {
                    int pageCount = currentReader.getIssueNumber();
                    // Java monitors are reentrant, so taking requestedPages again below while
                    // holding this lock does not block.
                    synchronized (requestedPages) {
                        ArrayList visiblePages = new ArrayList<>();
                        // Page numbers run from 1 up to and including the count; a page is kept
                        // only when visibility has its document and articleMap returns it.
                        for (int number = 1; number <= pageCount; number++) {
                            if (visibility.hasDocument(number)) {
                                Page page = reader.articleMap.getPage(number);
                                if (page != null) {
                                    visiblePages.add(page);
                                }
                            }
                        }
                        if (!visiblePages.isEmpty()) {
                            synchronized (queuedPages) {
                                ArrayList<Page> newPages = new ArrayList<>();
                                for (Page page : (ArrayList<Page>) visiblePages) {
                                    if (!queuedPages.contains(page.number)) {
                                        queuedPages.add(page.number);
                                        newPages.add(page);
                                    }
                                }
                                showCachedPages(newPages);
                            }
                        }
                        // pages that were already requested are not loaded again
                        synchronized (requestedPages) {
                            int index = 0;
                            // The index moves on only when nothing was removed, since a removal
                            // shifts the next page into the same slot.
                            while (index < visiblePages.size()) {
                                if (requestedPages.contains(((Page) visiblePages.get(index)).number)) {
                                    visiblePages.remove(index);
                                    continue;
                                }
                                index++;
                            }
                        }
                        if (!visiblePages.isEmpty()) {
                            CompositeDisposable disposables = this.loadDisposables;
                            Observable pageObservable = Observable.fromIterable(visiblePages);
                            TimeUnit unit = TimeUnit.SECONDS;
                            Scheduler workScheduler = Schedulers.computation();
                            Objects.requireNonNull(unit, "unit is null");
                            Objects.requireNonNull(workScheduler, "scheduler is null");
                            // A zero delay on the computation scheduler moves each page's emission
                            // off the subscribing thread.
                            ObservableDelay scheduledPages = new ObservableDelay<>(pageObservable, 0L, unit, workScheduler, false);
                            MapperFunction mapper = new MapperFunction(this, 0);
                            // Each page becomes a Single through MapperFunction; results go to
                            // EventConsumer.PAGE_SLIDER and errors are only logged. Adding to
                            // loadDisposables lets the next call cancel this load.
                            disposables.add(new ObservableFlatMapSingle<>(scheduledPages, mapper, false).subscribeOn(scheduler).subscribe(EventConsumer.PAGE_SLIDER, ErrorLogger.LOG_ONLY, Functions.EMPTY_ACTION, Functions.emptyConsumer()));
                        }
                        return;
                    }
                }
            }
            return;
        } catch (Throwable error) {
            Logger.error(error);
        }
    }

    /**
     * Returns the first filter, in list order, whose containsPage accepts the page; null for a
     * null page or when none matches.
     */
    public final SliderPage findFilter(Page page) {
        if (page == null) {
            return null;
        }

        for (SliderPage filter : filters) {
            if (filter.containsPage(page)) {
                return filter;
            }
        }
        return null;
    }

    /**
     * Loads the archive on the io scheduler and delivers the result on the main thread to
     * SwitchingConsumer. The returned observer is the Disposable that cancels the load.
     */
    public final Disposable observePages() {
        ZipFileLoader loader = new ZipFileLoader(this);
        Single single = new SingleCreate<>(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SwitchingConsumer onSuccess = new SwitchingConsumer(this, 0);
        // A Single cannot carry null: with no archive the loader's null arrives as an error, and
        // the controller is told that there is none.
        Consumer<Throwable> onError = error -> onSuccess.accept(null);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
        single.subscribe(observer);
        return observer;
    }

    /**
     * Returns null when the page is null or in no non-empty group. Otherwise it returns one number
     * if the group's first and last pages share a number, else those two numbers in ascending
     * order. Example: group [6, 5] gives {5, 6}; [7] gives {7}. Pages between first and last are
     * not looked at.
     */
    public final int[] getPageRange(Page page) {
        HashMap<Integer, List<Page>> groups = this.pagesByGroup;
        int[] range = null;
        List group = null;
        if (page != null && groups != null) {
            // HashMap order is unspecified, so for a page in several groups, which group wins is
            // not fixed.
            Iterator<List<Page>> iterator = groups.values().iterator();
            while (iterator.hasNext()) {
                List<Page> candidate = iterator.next();
                if (candidate.contains(page)) {
                    group = candidate;
                    break;
                }
            }
        }
        if (group != null && !group.isEmpty()) {
            int first = ((Page) group.get(0)).number;
            int last;
            if (group.size() > 1) {
                last = ((Page) group.get(group.size() - 1)).number;
            } else {
                last = first;
            }
            int min = Math.min(first, last);
            int max = Math.max(first, last);
            if (min == max) {
                return new int[]{min};
            }
            range = new int[]{min, max};
        }
        return range;
    }

    public final void showCachedPages(List<Page> pages) {
        if (pages.isEmpty()) {
            return;
        }
        ArrayList cachedPages = new ArrayList<>();
        // LruCache.get also marks a found entry as most recently used, so this check moves those
        // thumbnails to the recent end.
        synchronized (thumbnailCache) {
            for (Page page : pages) {
                if (thumbnailCache.get(page) != null) {
                    cachedPages.add(page);
                }
            }
        }
        // only pages with an already cached thumbnail are handed to the view
        if (!cachedPages.isEmpty()) {
            // The cast requires this controller to be a PageSliderView.SliderController. The task
            // is posted to the view's handler, so it runs on that handler's thread, not the
            // caller's.
            PageSliderView.SliderController controller = (PageSliderView.SliderController) this;
            controller.view.handler.post(new com.evsanor.pressreader.android.newspaperview.PageSliderTask(controller, cachedPages, 1));
        }
    }

    /**
     * Looks the page up from the reader's current page number only while none is held; once set,
     * it is returned as is until setCurrentPage(null) clears it. Stays null if reader, its
     * articleMap or that page is missing.
     */
    public final Page resolveCurrentPage() {
        if (this.currentPage == null) {
            LibraryItem currentReader = this.reader;
            if (currentReader != null) {
                ParseContext articleMap = currentReader.articleMap;
                if (articleMap != null) {
                    this.currentPage = articleMap.getPage(currentReader.currentPage);
                }
            }
        }
        return this.currentPage;
    }

    /** The slider's current page (the same as resolveCurrentPage). */
    public final Page getCurrentPage() {
        return resolveCurrentPage();
    }

    /**
     * A null page only clears the held page, so the next resolveCurrentPage reads it from the
     * reader again. Otherwise the reader is told only when the page number changes, which needs
     * reader to be set. Example: current page 3, new page 3, so the reader is not called.
     */
    public final void setCurrentPage(Page page) {
        if (page == null) {
            this.currentPage = null;
            return;
        }
        Page old = this.resolveCurrentPage();
        this.currentPage = page;
        if (old == null || old.number != page.number) {
            this.reader.setCurrentPage(page.number);
        }
    }
}
