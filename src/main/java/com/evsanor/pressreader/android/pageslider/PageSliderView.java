/*
 * Builds a two-list slider over a newspaper issue: a horizontal strip of page-spread thumbnails,
 * and a list of sections that is horizontal on tablets and vertical on phones. setNewspaper loads
 * the issue into the shared controller, groups pages by section, pairs pages into spreads and
 * installs both adapters. Each list's scroll listener moves the other list in proportion to their
 * scrollable lengths. scrollSource decides which list leads, so a scroll made in code on the
 * follower is not fed back. On tablets a floating section label tracks the leading visible page
 * and is pushed aside by a neighbouring section's page. Detaching from the window disables the
 * controller, releases the PDF document and drops both adapters.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import actions.PrevSectionClickListener;

import articles.Page;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;

import app.ui.overlay.ConfigurationAwareCallbacks;
import common.MemoryUtils;

import ui.SliderClickListener;

import app.ads2.DeviceTypes;

import app.di4.AppContainer;

import ep.odyssey.PdfDocument;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jobs.ScrollTask;

import app.library.LibraryItem;

import app.pdf.PdfDocumentController;

import app.click.NewspaperViewHolder;

import io.reactivex.internal.disposables.DisposableHelper;

import app.pageslider.NoOpClickListener;
import app.pageslider.PageScrollRunnable;
import app.pageslider.PageSliderAdapter;
import app.pageslider.SectionHolder;
import app.pageslider.SectionViewHolder;
import app.pageslider.SliderAdapter;
import app.pageslider.SliderItem;
import app.pageslider.SliderPage;
import app.pageslider.SliderTouchListener;
import app.pageslider.SliderTouchTracker;

import tasks.ConfigurationTask;

import app.ui.BackClickListener;
import app.ui.NavClickListener;

import app.navigation.ActivityUtils;
import work.SectionLabelTask;

public class PageSliderView extends RelativeLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Supplied from outside; setSliderVisible uses its newspaperView to switch toolbar behaviour,
     * and detaching clears it.
     */
    public NewspaperViewHolder newspaperViewHolder;
    /**
     * Set only in onDetachedFromWindow, after which setSliderVisible refuses to show the slider;
     * volatile, so a write is seen by other threads that read it.
     */
    public volatile boolean detached;
    public final RecyclerView sectionView;
    public final RecyclerView pageView;
    /**
     * Created in a field initializer with this, so SliderController's constructor runs before this
     * view's constructor body, while sectionView and pageView are still unset.
     */
    public final PageSliderController controller = new SliderController(this);
    /**
     * Read once from the app settings at construction; when false, the page strip's container is
     * hidden and the strip height leaves out the thumbnail image.
     */
    public final boolean pagesEnabled;
    /**
     * Made with the no-argument constructor, so it posts to the looper of the thread that builds
     * the view; scheduleScrollTo queues on it with a 200 ms delay.
     */
    public Handler handler = new Handler();
    /** The list that is currently driving the scroll position of the other one. */
    public View scrollSource;
    /**
     * Holder whose overlays highlightPage last cleared; held weakly, so a holder dropped by the
     * RecyclerView is not kept alive here.
     */
    public WeakReference<SectionHolder> highlightedHolder;
    /**
     * Gap in pixels kept between the section label and a neighbouring section's page; 5 dp, which
     * is 10 px at density 2.
     */
    public final int labelSpacing;
    public TextView sectionLabel;
    /**
     * Registered on attach and unregistered on detach, so it reacts only while the view is in a
     * window.
     */
    public final ConfigurationAwareCallbacks componentCallbacks = new ConfigurationAwareCallbacks() {
        @Override
        public final void onConfigurationChanged(Configuration configuration) {
            // Skipped while the slider is hidden or empty; otherwise the section adapter is reset
            // and redrawn, and a ConfigurationTask runs 200 ms later on the view's queue.
            if (PageSliderView.this.hasItems() && PageSliderView.this.controller.visible) {
                SliderAdapter sliderAdapter = (SliderAdapter) PageSliderView.this.sectionView.getAdapter();
                sliderAdapter.reset();
                sliderAdapter.notifyDataSetChanged();
                PageSliderView.this.postDelayed(new ConfigurationTask(PageSliderView.this, 1), 200L);
            }
        }

        @Override
        public final void onTrimMemory(int i) {
            PageSliderController pageSliderController = PageSliderView.this.controller;
            // Locks the cache object itself, so any code that synchronizes on the same cache waits
            // while it is trimmed.
            synchronized (pageSliderController.thumbnailCache) {
                MemoryUtils.trim(pageSliderController.thumbnailCache);
            }
        }
    };

    public PageSliderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pagesEnabled = AppContainer.current().getSettings().pageThumbnailsEnabled;
        // Inflates the layout from getLayout into this view. getLayout, isTablet, getPagesHeight
        // and createItemDecoration are all called from this constructor, so a subclass override
        // runs before the subclass's own fields are set.
        LayoutInflater.from(context).inflate(getLayout(), this);
        // Setting a click listener makes this view clickable, so taps on its background are
        // consumed here instead of reaching views behind it.
        setOnClickListener(NoOpClickListener.INSTANCE);
        ImageView imageView = findViewById(R.id.back);
        ImageView findViewById = findViewById(R.id.hide_page_slider);
        if (imageView != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the back button shows only on tablets.
            imageView.setVisibility(isTablet() ? 0 : 8);
            imageView.setOnClickListener(new NavClickListener(this, 1));
        }
        if (findViewById != null) {
            findViewById.setOnClickListener(new BackClickListener(this, 1));
        }
        setFocusable(true);
        this.labelSpacing = (int) (5 * DeviceTypes.density);
        this.sectionLabel = findViewById(R.id.txtSection);
        // Tablets get a horizontal section list with previous and next buttons; phones get a
        // separate vertical list, padded so its end items can reach the vertical centre.
        if (isTablet()) {
            View findViewById2 = findViewById(R.id.sectionViewParent);
            if (findViewById2 != null) {
                findViewById2.setVisibility(View.VISIBLE);
            }
            this.sectionView = findViewById(R.id.sectionView);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL; the phone list below uses 1, which
            // is VERTICAL.
            this.sectionView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            findViewById(R.id.btnSectionPrev).setOnClickListener(new PrevSectionClickListener(this, 1));
            findViewById(R.id.btnSectionNext).setOnClickListener(new SliderClickListener(this, 1));
        } else {
            RecyclerView recyclerView2 = findViewById(R.id.sectionViewPhone);
            this.sectionView = recyclerView2;
            recyclerView2.setVisibility(View.VISIBLE);
            recyclerView2.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            recyclerView2.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView3, RecyclerView.State state) {
                    // Example: a measured height of 800 px at density 2 gives the first item 400 -
                    // 88 = 312 px of top padding and the last item 400 px of bottom padding.
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    // Pad the first and last sections so they can be scrolled to the vertical center.
                    rect.set(0, position == 0 ? (int) ((PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f) - (int) (44 * DeviceTypes.density)) : 0, 0, position == PageSliderView.this.sectionView.getAdapter().getItemCount() - 1 ? (int) (PageSliderView.this.sectionView.getMeasuredHeight() / 2.0f) : 0);
                }
            });
        }
        View findViewById3 = findViewById(R.id.pageViewParent);
        // The container is sized from getPagesHeight before layout, even when it is hidden on the
        // next line.
        findViewById3.getLayoutParams().height = getPagesHeight();
        if (!this.pagesEnabled) {
            findViewById3.setVisibility(View.GONE);
        }
        this.pageView = findViewById(R.id.pageView);
        RecyclerView recyclerView3 = this.pageView;
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.pageView.addItemDecoration(createItemDecoration());
        // Scrolling the page strip moves the section list only while pageView is scrollSource, and
        // updateSectionScroll refreshes the label on every scroll.
        this.pageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView4, int dx, int dy) {
                PageSliderView.this.updateSectionScroll();
            }
        });
        this.pageView.setOnTouchListener(new SliderTouchListener(this));
        // Scrolling the sections moves the page strip only while sectionView is scrollSource, and
        // it also refreshes the visible phone section rows.
        this.sectionView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView4, int dx, int dy) {
                PageSliderView.syncPagesWithSections(PageSliderView.this);
                PageSliderView.this.refreshSectionItems();
            }
        });
        this.sectionView.setOnTouchListener(new SliderTouchTracker(this));
    }

    /**
     * Maps the section list's scroll onto the page strip. The section offset is scaled by the
     * ratio of the strip's scrollable length to the sections' scrollable length, then the strip's
     * items are walked to find the one that holds that offset.
     */
    public static void syncPagesWithSections(PageSliderView pageSliderView) {
        // This guard keeps the sync one-way: updateSectionScroll moves the sections only when
        // pageView leads, so the two scroll listeners do not drive each other in a loop.
        if (pageSliderView.sectionView == pageSliderView.scrollSource && pageSliderView.hasItems()) {
            PageSliderAdapter adapter = (PageSliderAdapter) pageSliderView.pageView.getAdapter();
            // Ratio between the scrollable page strip and the scrollable section list.
            float ratio = (adapter.totalSpan - pageSliderView.getPagesWidth()) * 1.0f / pageSliderView.getSectionContentSize();
            // Example: totalSpan 5000, a strip width of 1000 and section content of 2000 give a
            // ratio of 2, so a section scroll of 325 becomes 650.
            int scroll = (int) (pageSliderView.getSectionScroll() * ratio);
            int position = 0;
            int offset = 0;
            // Adds up item widths until the running end reaches the target. With widths of 300 and
            // a target of 650, items 0 and 1 end at 300 and 600 and item 2 ends at 900. Item 2 is
            // therefore placed at offset 600 - 650 = -50, with its first 50 px off screen.
            while (position < adapter.getItemCount()) {
                int next = adapter.getItem(position).getTotalWidth() + offset;
                if (next >= Math.abs(scroll)) {
                    ((LinearLayoutManager) pageSliderView.pageView.getLayoutManager()).scrollToPositionWithOffset(position, offset - scroll);
                    break;
                }
                position++;
                offset = next;
            }
            pageSliderView.post(new SectionLabelTask(pageSliderView, 3));
        }
    }

    /**
     * Makes the page strip the leader and at once aligns the section list to the strip's current
     * offset.
     */
    public void selectPageView() {
        this.scrollSource = this.pageView;
        updateSectionScroll();
    }

    /**
     * Does nothing when the item or its article map is missing, so the previous issue stays
     * loaded.
     */
    public final void setNewspaper(LibraryItem libraryItem) {
        if (libraryItem == null || libraryItem.articleMap == null) {
            return;
        }
        PageSliderController pageSliderController = this.controller;
        // Drops both sets of subscriptions tied to the previous issue before the reader is
        // replaced.
        pageSliderController.pendingDisposables.clear();
        pageSliderController.loadDisposables.clear();
        pageSliderController.reader = libraryItem;
        // The old document is released only after the new one is created. If the new issue has no
        // usable PDF, the controller holds no document.
        PdfDocumentController previousDocument = pageSliderController.visibility;
        pageSliderController.visibility = null;
        if (PdfDocument.isPDFSupported() && libraryItem.hasPdfFlag()) {
            pageSliderController.visibility = new PdfDocumentController(libraryItem, false);
        }
        if (previousDocument != null) {
            previousDocument.release();
        }
        // Groups the pages by the section they belong to.
        HashMap<Integer, List<Page>> hashMap = new HashMap<>();
        // Each loop also checks disabled, which onDetachedFromWindow sets, so grouping stops early
        // once the view leaves the window; pagesByGroup then holds only the sections reached.
        if (!pageSliderController.disabled) {
            List<Page> sections = pageSliderController.reader.articleMap.getSections();
            ArrayList arrayList = new ArrayList(pageSliderController.reader.articleMap.getPages(true));
            int i = 0;
            while (i < sections.size() && !pageSliderController.disabled) {
                Page page = sections.get(i);
                hashMap.put(Integer.valueOf(i), new ArrayList<>());
                // Takes pages from the front of the remaining list while each one shares the
                // section page's non-empty section name or has the section page's number; the
                // first mismatch ends this section. Example: sections News (page 1) and Sport
                // (page 4) over pages News, News, News, Sport, Sport give key 0 pages 1-3 and key
                // 1 pages 4-5. A section whose first remaining page does not match gets an empty
                // list.
                while (arrayList.size() > 0 && !pageSliderController.disabled) {
                    Page page2 = (Page) arrayList.get(0);
                    boolean z = true;
                    boolean z2 = page2.section != null && page2.section.length() != 0 && page.section.equals(page2.section);
                    if (!z2 && page2.number != page.number) {
                        z = false;
                    }
                    if (!z) {
                        break;
                    }
                    hashMap.get(Integer.valueOf(i)).add((Page) arrayList.remove(0));
                }
                i++;
            }
        }
        pageSliderController.pagesByGroup = hashMap;
        // Cleared and refilled under the list's own lock, so code that synchronizes on it never
        // sees a half-built set.
        synchronized (pageSliderController.pdfPages) {
            pageSliderController.pdfPages.clear();
        }
        if (pageSliderController.visibility != null) {
            // Records which page numbers, from 1 up to the reader's getIssueNumber(), have a page
            // in the new document; the set stays empty when no document was created.
            for (int i2 = 1; i2 <= pageSliderController.reader.getIssueNumber(); i2++) {
                if (pageSliderController.visibility.hasDocument(i2)) {
                    synchronized (pageSliderController.pdfPages) {
                        pageSliderController.pdfPages.add(Integer.valueOf(i2));
                    }
                }
            }
        }
        // This subscription goes into pendingDisposables, which refreshSection and the next
        // setNewspaper clear.
        pageSliderController.pendingDisposables.add(pageSliderController.observePages());
        pageSliderController.loadVisiblePages();
        pageSliderController.pendingItems = new ArrayList<>();
        List<Page> pages = pageSliderController.reader.articleMap.getPages(true);
        // Builds spreads: page 1 stands alone, and every other page is paired with its
        // getNextPage() result, with the index skipping the partner. So if page 2's next page is
        // page 3, the items begin [1], [2,3] and the loop resumes after page 3.
        for (int i3 = 0; i3 < pages.size(); i3++) {
            Page page3 = pages.get(i3);
            Page pairedPage = page3.number != 1 ? page3.getNextPage() : null;
            // In right-to-left issues, the last page stays unpaired when its number equals the
            // page count and is even.
            if (pageSliderController.reader.isRightToLeft() && page3.number == pages.size() && page3.number % 2 == 0) {
                pairedPage = null;
            }
            SliderItem sliderItem = new SliderItem();
            sliderItem.leftPage = page3;
            sliderItem.rightPage = pairedPage;
            pageSliderController.pendingItems.add(sliderItem);
            // Skips the partner so it is not also made the left page of another item.
            if (pairedPage != null) {
                i3++;
            }
        }
        // One filter per section, each holding that section's page range from the controller.
        pageSliderController.filters = new ArrayList<>();
        for (Page page4 : pageSliderController.reader.articleMap.getSections()) {
            pageSliderController.filters.add(new SliderPage(page4, pageSliderController.getPageRange(page4)));
        }
        this.sectionView.setAdapter(new SliderAdapter(ActivityUtils.getActivity(getContext()), this.controller) {
            @Override
            public final void onSectionClick(SectionViewHolder sectionViewHolder) {
                // The delayed scroll is queued first. Then the section list becomes the leader,
                // and refreshAdapters(true, true) jumps the page strip to the chosen page with
                // scrollSource cleared.
                PageSliderView.this.scheduleScrollTo(sectionViewHolder.item.page.number);
                PageSliderView.this.scrollSource = PageSliderView.this.sectionView;
                PageSliderView.this.controller.setCurrentPage(sectionViewHolder.item.page);
                PageSliderView.this.refreshAdapters(true, true);
            }
        });
        // createPageAdapter can be overridden, so a subclass may supply its own page adapter here.
        this.pageView.setAdapter(createPageAdapter());
        RecyclerView recyclerView = this.sectionView;
        List<Page> issueSections = libraryItem.articleMap.getSections();
        Integer num = libraryItem.currentPage;
        // Index of the section whose first page number equals the item's current page; it stays -1
        // when no section starts on that page.
        int i4 = -1;
        int i5 = 0;
        while (true) {
            if (i5 >= issueSections.size()) {
                break;
            } else if (issueSections.get(i5).number == num.intValue()) {
                i4 = i5;
                break;
            } else {
                i5++;
            }
        }
        recyclerView.scrollToPosition(i4);
    }

    /**
     * Resubscribes observePages for the current reader. Does nothing before setNewspaper has set a
     * reader, or while loadDisposable holds a load.
     */
    public final void refreshSection() {
        PageSliderController pageSliderController = this.controller;
        if (pageSliderController.reader == null || pageSliderController.loadDisposable != null) {
            return;
        }
        pageSliderController.pendingDisposables.clear();
        pageSliderController.pendingDisposables.add(pageSliderController.observePages());
    }

    /**
     * True only when both adapters are set and non-empty. Several scroll and label methods return
     * early otherwise, since they cast and index into the adapters.
     */
    public final boolean hasItems() {
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        PageSliderAdapter adapter = (PageSliderAdapter) this.pageView.getAdapter();
        return (sliderAdapter == null || adapter == null || sliderAdapter.getItemCount() <= 0 || adapter.getItemCount() <= 0) ? false : true;
    }

    /**
     * Example at density 2: the thumbnail height plus 100 px, or just 100 px when thumbnails are
     * off.
     */
    public int getPagesHeight() {
        return (this.pagesEnabled ? PageSliderPageView.getImageHeight() : 0) + ((int) (50 * DeviceTypes.density));
    }

    /**
     * Inverse of syncPagesWithSections: the strip's scroll offset is divided by the same ratio,
     * and the section list is placed that far from its start. With a ratio of 2, a strip offset of
     * 800 puts the sections at 400.
     */
    public final void updateSectionScroll() {
        if (this.pageView == this.scrollSource) {
            if (!hasItems()) {
                return;
            }
            PageSliderAdapter adapter = (PageSliderAdapter) this.pageView.getAdapter();
            int scroll = (int) (getPageViewScrollX() / (((adapter.totalSpan - getPagesWidth()) * 1.0f) / getSectionContentSize()));
            ((LinearLayoutManager) this.sectionView.getLayoutManager()).scrollToPositionWithOffset(0, -scroll);
        }
        updateSectionLabel();
    }

    /**
     * Rebuilds the strip's horizontal offset from the first visible item. It adds the widths of
     * all items before that item to how far the item's view sits left of the edge, and returns 0
     * when nothing is shown.
     */
    private int getPageViewScrollX() {
        if (!hasItems()) {
            return 0;
        }
        PageSliderAdapter adapter = (PageSliderAdapter) this.pageView.getAdapter();
        int first = ((LinearLayoutManager) this.pageView.getLayoutManager()).findFirstVisibleItemPosition();
        int i = 0;
        for (int i2 = 0; i2 < first; i2++) {
            i += adapter.getItem(i2).getTotalWidth();
        }
        if (first >= 0) {
            RecyclerView.ViewHolder holder = this.pageView.findViewHolderForAdapterPosition(first);
            if (holder != null) {
                i += Math.abs(holder.itemView.getLeft());
                // Item 0 carries PageSliderSpacing's left padding of dividerWidth, so that padding
                // is taken out. With a divider of 20, an unscrolled left of 20 gives 0, a left of
                // 5 gives 15, and a left of -10 gives 10 + 20 = 30.
                if (first == 0) {
                    if (holder.itemView.getLeft() >= 0) {
                        i = Math.abs(holder.itemView.getLeft() - adapter.getItem(0).dividerWidth);
                    } else {
                        i += adapter.getItem(0).dividerWidth;
                    }
                }
            }
        }
        return Math.max(0, i);
    }

    private int getPagesWidth() {
        // Before the first layout the width is 0, so the screen width is used instead.
        int width = this.pageView.getWidth();
        return width <= 0 ? DeviceTypes.getScreenSize(getContext()).x : width;
    }

    /**
     * Scrollable length of the section list: the total width less the visible width for a
     * horizontal list, or the total as is for a vertical one. When the content fits, for example a
     * total of 1200 in a view 1500 wide, the total of 1200 is returned instead of a non-positive
     * value.
     */
    private int getSectionContentSize() {
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        int size = sliderAdapter.totalWidth;
        if (((LinearLayoutManager) this.sectionView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            size -= this.sectionView.getWidth();
        }
        if (size <= 0) {
            return sliderAdapter.totalWidth;
        }
        return size;
    }

    /**
     * Measures how far the section list has scrolled by walking items from the start and adding
     * the part of each that has passed a reference point. Items with no view holder count their
     * full measuredWidth.
     */
    private int getSectionScroll() {
        if (!hasItems()) {
            return 0;
        }
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.sectionView.getLayoutManager();
        int itemWidth = (int) (20 * DeviceTypes.density);
        float measuredHeight = this.sectionView.getMeasuredHeight() / 2.0f;
        float total = 0.0f;
        for (int i = 0; i < sliderAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = this.sectionView.findViewHolderForLayoutPosition(i);
            if (holder != null) {
                // Horizontal: an item whose right edge is at or left of 0 counts in full. The
                // first item still on screen adds how far its left edge is past 0, and the walk
                // stops there.
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    total += holder.itemView.getRight() <= 0 ? sliderAdapter.getItem(i).measuredWidth : Math.abs(holder.itemView.getLeft());
                    if (holder.itemView.getRight() >= 0) {
                        break;
                    }
                } else if (holder.itemView.getTop() >= measuredHeight) {
                    break;
                } else {
                    float f2 = itemWidth;
                    RectF rectF = new RectF(0.0f, holder.itemView.getTop(), f2, holder.itemView.getBottom());
                    RectF rectF2 = new RectF(0.0f, measuredHeight - sliderAdapter.getItem(i).measuredWidth, f2, measuredHeight);
                    // When it returns true, RectF.intersect replaces rectF with the overlap, so
                    // the top comparison below asks whether the item starts lower than the band.
                    // Example with centre 400 and item size 100 (band 300-400): an item spanning
                    // 350-450 adds its 50 px overlap and ends the walk, while a non-last item
                    // spanning 250-350 adds 100 - 50 = 50.
                    if (rectF.intersect(rectF2)) {
                        RectF rectF3 = new RectF(0.0f, Math.max(rectF.top, rectF2.top), f2, Math.min(rectF.bottom, rectF2.bottom));
                        float covered;
                        if (!(rectF.top > rectF2.top) && i != sliderAdapter.getItemCount() - 1) {
                            covered = sliderAdapter.getItem(i).measuredWidth - rectF3.height();
                        } else {
                            covered = rectF3.height();
                        }
                        total += covered;
                    } else {
                        // An item lying entirely above the band counts in full.
                        total += sliderAdapter.getItem(i).measuredWidth;
                    }
                    if (holder.itemView.getBottom() >= measuredHeight) {
                        break;
                    }
                }
            } else {
                total += sliderAdapter.getItem(i).measuredWidth;
            }
        }
        return Math.max(0, (int) total);
    }

    /**
     * Phones only: calls refresh on the holder of every section row currently attached to the
     * list.
     */
    public final void refreshSectionItems() {
        if (isTablet()) {
            return;
        }
        for (int i = 0; i < this.sectionView.getChildCount(); i++) {
            RecyclerView recyclerView = this.sectionView;
            View child = recyclerView.findContainingItemView(recyclerView.getChildAt(i));
            SectionViewHolder sectionViewHolder = (SectionViewHolder) (child == null ? null : recyclerView.getChildViewHolder(child));
            if (sectionViewHolder != null) {
                sectionViewHolder.refresh();
            }
        }
    }

    /**
     * Scrolls one item past the fully visible range in the chosen direction; does nothing when no
     * item is fully visible.
     */
    public final void scrollSections(boolean backwards) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.sectionView.getLayoutManager();
        int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        if (first == -1 || last == -1) {
            return;
        }
        if (backwards) {
            linearLayoutManager.scrollToPosition(first - 1);
        } else {
            linearLayoutManager.scrollToPosition(last + 1);
        }
    }

    public final void setSliderVisible(boolean visible) {
        // Showing needs items, a current page that resolves, an attached view and a loaded reader;
        // hiding needs all of these except the current page. If a condition fails, the controller
        // is only marked hidden and its loads are cancelled.
        if (hasItems() && (!visible || getCurrentPage() != null) && !this.detached && this.controller.reader != null) {
            PageSliderController pageSliderController = this.controller;
            pageSliderController.visible = visible;
            pageSliderController.loadDisposables.clear();
            if (pageSliderController.visible) {
                // Thumbnail loading restarts only when the slider is shown; hiding leaves
                // loadDisposables empty.
                pageSliderController.loadVisiblePages();
            }
            NewspaperViewHolder holder = this.newspaperViewHolder;
            if (holder != null) {
                // While the slider is shown, the toolbars stop hiding themselves; hiding the
                // slider brings the toolbars back.
                if (visible) {
                    holder.newspaperView.autoHideToolbar = false;
                } else {
                    holder.newspaperView.setToolbarsVisible(true);
                }
                holder.newspaperView.updateToolbars();
            }
            if (visible) {
                // prepareForShow runs before the visibility switch; 0 and 8 below are View.VISIBLE
                // and View.GONE.
                prepareForShow();
            }
            setVisibility(visible ? 0 : 8);
            return;
        }
        PageSliderController pageSliderController = this.controller;
        pageSliderController.visible = false;
        pageSliderController.loadDisposables.clear();
        if (pageSliderController.visible) {
            pageSliderController.loadVisiblePages();
        }
    }

    /**
     * Resets the section adapter, makes the page strip the leader, clears the controller's current
     * page, then scrolls the strip to whatever page resolveCurrentPage gives after that.
     */
    public final void prepareForShow() {
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        if (sliderAdapter != null && sliderAdapter.getItemCount() > 0) {
            sliderAdapter.reset();
        }
        this.scrollSource = this.pageView;
        this.controller.setCurrentPage(null);
        updateSectionLabel();
        refreshAdapters(false, true);
        // The section list is realigned to the strip 100 ms later, through selectPageView.
        postDelayed(new Runnable() {
            @Override
            public final void run() {
                PageSliderView.this.selectPageView();
            }
        }, 100L);
        // The label is refreshed again from a posted task, as well as inline above.
        post(new Runnable() {
            @Override
            public final void run() {
                PageSliderView.this.updateSectionLabel();
            }
        });
    }

    private Page getCurrentPage() {
        return this.controller.resolveCurrentPage();
    }

    /**
     * Restores full overlay alpha on the previously highlighted holder. On the new holder it hides
     * the centre overlay and each side overlay whose page equals the given page, so passing that
     * holder's right page leaves the left overlay at 1 and the right at 0. A call with null, null
     * only clears the old highlight.
     */
    public final void highlightPage(SectionHolder sectionHolder, Page page) {
        WeakReference<SectionHolder> weakReference = this.highlightedHolder;
        if (weakReference != null) {
            SectionHolder sectionHolder2 = weakReference.get();
            if (sectionHolder2 != null) {
                sectionHolder2.leftOverlay.setAlpha(1.0f);
                sectionHolder2.rightOverlay.setAlpha(1.0f);
                sectionHolder2.centerOverlay.setAlpha(1.0f);
            }
            this.highlightedHolder = null;
        }
        if (sectionHolder != null) {
            this.highlightedHolder = new WeakReference<>(sectionHolder);
            sectionHolder.centerOverlay.setAlpha(0.0f);
            if (page != null && page.equals(sectionHolder.sliderItem.leftPage)) {
                sectionHolder.leftOverlay.setAlpha(0.0f);
            } else {
                sectionHolder.leftOverlay.setAlpha(1.0f);
            }
            if (page != null && page.equals(sectionHolder.sliderItem.rightPage)) {
                sectionHolder.rightOverlay.setAlpha(0.0f);
            } else {
                sectionHolder.rightOverlay.setAlpha(1.0f);
            }
        }
    }

    /** Positions the section title above the page strip so it follows the visible section. */
    public final void updateSectionLabel() {
        // Phones return at once. Tablets first clear the highlight, then return when either
        // adapter is missing.
        if (!isTablet()) {
            return;
        }
        highlightPage(null, null);
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        PageSliderAdapter adapter = (PageSliderAdapter) this.pageView.getAdapter();
        if (sliderAdapter == null || adapter == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.pageView.getLayoutManager();
        LibraryItem libraryItem = this.controller.reader;
        int margin = (int) (15 * DeviceTypes.density);
        int position;
        // The leading item is the first visible one, or the last visible one in right-to-left
        // issues.
        if (libraryItem.isRightToLeft()) {
            position = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            position = linearLayoutManager.findFirstVisibleItemPosition();
        }
        if (position == -1) {
            return;
        }
        SectionHolder holder = (SectionHolder) this.pageView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return;
        }
        SliderItem item = adapter.getItem(position);
        PageSliderPageView pageSliderPageView = holder.pageSliderPageView;
        // Chooses which page of the leading spread the label names. The right page is chosen when
        // it has content and the spread has scrolled far enough: in left-to-right issues, with
        // leftWidth 200 and a margin of 30 px, once the item's left edge drops below -230. In
        // right-to-left issues, once the item's right edge is within the strip width plus the
        // right image width plus the margin.
        if (libraryItem.isRightToLeft()) {
            if (holder.pageViewRight.page != null) {
                int right = holder.itemView.getRight();
                int measuredWidth = this.pageView.getMeasuredWidth();
                if (right <= holder.pageViewRight.getImageWidth() + measuredWidth + margin) {
                    pageSliderPageView = holder.pageViewRight;
                }
            }
        } else if (holder.pageViewRight.page != null && holder.itemView.getLeft() < -(item.leftWidth + margin)) {
            pageSliderPageView = holder.pageViewRight;
        }
        Page page = pageSliderPageView.page;
        highlightPage(holder, page);
        // Text and maximum width are reset only when the section changes. The width limit covers
        // both pages of the spread holding the section's first page when those pages share a
        // section; otherwise it covers the one page of that spread in this section.
        if (!this.sectionLabel.getText().equals(page.section)) {
            SectionHolder.applyText(page, this.sectionLabel);
            int indexOfPage = adapter.indexOfPage(this.controller.findFilter(page).page);
            if (indexOfPage != -1) {
                SliderItem sectionItem = adapter.getItem(indexOfPage);
                Page leftPage = sectionItem.leftPage;
                Page rightPage;
                if (leftPage != null && (rightPage = sectionItem.rightPage) != null && leftPage.section.equals(rightPage.section)) {
                    this.sectionLabel.setMaxWidth(sectionItem.leftWidth + sectionItem.rightWidth);
                } else if (sectionItem.leftPage != null && sectionItem.leftPage.section.equals(page.section)) {
                    this.sectionLabel.setMaxWidth(sectionItem.leftWidth);
                } else if (sectionItem.rightPage != null && sectionItem.rightPage.section.equals(page.section)) {
                    this.sectionLabel.setMaxWidth(sectionItem.rightWidth);
                }
            }
            // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth below reflects the new
            // text before the next layout.
            this.sectionLabel.measure(0, 0);
        }
        int pagesWidth = getPagesWidth();
        int translation;
        if (libraryItem.isRightToLeft()) {
            // Right-to-left: the label ends a margin short of the item's right edge, capped at the
            // strip's right end, and is pinned to that end while the next page shares the section.
            int end = holder.itemView.getRight() - this.sectionLabel.getMeasuredWidth() - margin;
            translation = Math.min(pagesWidth - this.sectionLabel.getMeasuredWidth(), end);
            if (page.getNextPage() != null && page.getNextPage().section.equals(page.section)) {
                translation = pagesWidth - this.sectionLabel.getMeasuredWidth();
            }
        } else {
            // Left-to-right: the label starts a margin inside the chosen page, clamped at 0 at
            // this step, and is pinned at 0 while the previous page shares the section.
            int start = holder.itemView.getLeft() + margin;
            int pageStart = pageSliderPageView.getLeft() + start;
            translation = Math.max(0, page.getPreviousPage() != null && page.getPreviousPage().section.equals(page.section) ? 0 : pageStart);
        }
        Page neighbour;
        // The neighbour is the page that follows in reading direction. If the current spread's two
        // pages share a section and the neighbour is one of them, the page after it is taken
        // instead.
        if (libraryItem.isRightToLeft()) {
            neighbour = page.getPreviousPage();
        } else {
            neighbour = page.getNextPage();
        }
        if (neighbour != null) {
            SliderItem holderItem = holder.sliderItem;
            Page itemLeft = holderItem.leftPage;
            if (itemLeft != null) {
                Page itemRight = holderItem.rightPage;
                if (itemRight != null && itemLeft.section.equals(itemRight.section)) {
                    SliderItem sameItem = holder.sliderItem;
                    if (sameItem.leftPage == neighbour || sameItem.rightPage == neighbour) {
                        neighbour = libraryItem.isRightToLeft() ? neighbour.getPreviousPage() : neighbour.getNextPage();
                    }
                }
            }
        }
        // When the neighbour starts a different section and its holder is on screen, the label is
        // moved so it stays labelSpacing away from where that page begins.
        if (neighbour != null && !neighbour.section.equals(page.section)) {
            int indexOfNeighbour = adapter.indexOfPage(neighbour);
            if (indexOfNeighbour != -1) {
                SectionHolder neighbourHolder = (SectionHolder) this.pageView.findViewHolderForAdapterPosition(indexOfNeighbour);
                if (neighbourHolder != null) {
                    if (libraryItem.isRightToLeft()) {
                        int edge = neighbourHolder.itemView.getRight() - margin;
                        if (neighbour.equals(neighbourHolder.pageSliderPageView.page)) {
                            PageSliderPageView rightView = neighbourHolder.pageViewRight;
                            if (rightView.page != null) {
                                edge -= rightView.getWidth();
                            }
                        }
                        // Right-to-left: when the neighbour's edge plus spacing lies beyond the
                        // furthest position at which the label still fits, the label is placed at
                        // that edge plus spacing.
                        if (this.labelSpacing + edge > this.pageView.getMeasuredWidth() - this.sectionLabel.getMeasuredWidth()) {
                            translation = edge + this.labelSpacing;
                        }
                    } else {
                        int edge = neighbourHolder.itemView.getLeft() + margin;
                        if (neighbour.equals(neighbourHolder.pageViewRight.page)) {
                            edge += neighbourHolder.pageViewRight.getLeft();
                        }
                        int needed = this.sectionLabel.getMeasuredWidth() + this.labelSpacing;
                        // Example: a label 180 wide with spacing 10 needs 190. If the neighbour
                        // starts at 150, translation becomes -40, sliding the label partly off the
                        // left edge.
                        if (needed > edge) {
                            translation = edge - needed;
                        }
                    }
                }
            }
        }
        this.sectionLabel.setTranslationX(translation);
        // A section named only by the page's number gets an empty label, after its position has
        // already been set.
        if (String.valueOf(page.number).equals(page.section)) {
            this.sectionLabel.setText("");
        }
    }

    /**
     * Hook for subclasses; the default gives the strip PageSliderSpacing's end padding.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new PageSliderSpacing();
    }

    public boolean isTablet() {
        return DeviceTypes.isTablet();
    }

    public int getLayout() {
        return R.layout.page_slider;
    }

    public PageSliderAdapter createPageAdapter() {
        return new PageSliderAdapter(ActivityUtils.getActivity(getContext()), this.controller) {
            @Override
            public final void onPageClick(PageSliderPageView pageSliderPageView) {
                // The finally block queues the delayed scroll to the clicked page even if updating
                // the current page or the adapters throws.
                try {
                    PageSliderView.this.controller.setCurrentPage(pageSliderPageView.page);
                    PageSliderView.this.scrollSource = PageSliderView.this.pageView;
                    PageSliderView.this.refreshAdapters(false, false);
                } finally {
                    PageSliderView.this.scheduleScrollTo(pageSliderPageView.page.number);
                }
            }
        };
    }

    public PageSliderController getPageSliderController() {
        return this.controller;
    }

    @Override
    public final void onAttachedToWindow() {
        // Paired with unregisterComponentCallbacks in onDetachedFromWindow.
        getContext().registerComponentCallbacks(this.componentCallbacks);
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(this.componentCallbacks);
        PageSliderController pageSliderController = this.controller;
        // disabled stops any grouping loop in setNewspaper. The steps after it cancel
        // subscriptions, release the PDF document and drop both adapters, after which hasItems is
        // false and setSliderVisible will not show the view.
        pageSliderController.disabled = true;
        pageSliderController.loadDisposables.clear();
        pageSliderController.pendingDisposables.clear();
        DisposableHelper.dispose(pageSliderController.loadDisposable);
        pageSliderController.loadDisposable = null;
        PdfDocumentController pdfDocument = pageSliderController.visibility;
        if (pdfDocument != null) {
            pdfDocument.release();
        }
        pageSliderController.visibility = null;
        this.scrollSource = null;
        this.sectionView.setAdapter(null);
        this.pageView.setAdapter(null);
        this.highlightedHolder = null;
        this.detached = true;
        this.newspaperViewHolder = null;
        super.onDetachedFromWindow();
    }

    /**
     * Redraws both lists. When scrollToCurrent is set and the current page's spread is not fully
     * visible, it scrolls the strip so the seam between that spread's pages sits at the strip's
     * centre.
     */
    public final void refreshAdapters(boolean fromSection, boolean scrollToCurrent) {
        if (!hasItems()) {
            return;
        }
        SliderAdapter sliderAdapter = (SliderAdapter) this.sectionView.getAdapter();
        PageSliderAdapter adapter = (PageSliderAdapter) this.pageView.getAdapter();
        sliderAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        if (scrollToCurrent) {
            int indexOfPage = adapter.indexOfPage(getCurrentPage());
            if (indexOfPage != -1) {
                SliderItem item = adapter.getItem(indexOfPage);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.pageView.getLayoutManager();
                int first = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (indexOfPage < first || indexOfPage > last) {
                    // Example: a strip 1080 wide and a leftWidth of 200 give an offset of 340, so
                    // the left page spans 340-540 and the right page starts at the centre, 540.
                    int offset = (int) (getPagesWidth() / 2.0f) - item.leftWidth;
                    // After a section click, scrollSource becomes null so neither list follows the
                    // other during the jump; otherwise the strip leads. A ScrollTask is then
                    // posted.
                    this.scrollSource = fromSection ? null : this.pageView;
                    ((LinearLayoutManager) this.pageView.getLayoutManager()).scrollToPositionWithOffset(indexOfPage, offset);
                    post(new ScrollTask(this, 1));
                }
            }
        }
    }

    public final void scheduleScrollTo(int i) {
        // Each call queues its own runnable 200 ms ahead, and nothing here cancels an earlier one.
        this.handler.postDelayed(new PageScrollRunnable(this, i), 200L);
    }

    /** The slider's controller; it posts the thumbnails it finds in its cache on the view's handler. */
    public static class SliderController extends PageSliderController {
        /**
         * Back-reference to the owning view, assigned while that view's own fields are still being
         * initialised.
         */
        public final PageSliderView view;

        public SliderController(PageSliderView view) {
            this.view = view;
        }
    }
}
