package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.OverScroller;

import com.evsanor.pressreader.android.NewspaperView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.click.BaseReaderActivity;
import app.navigation.ActivityUtils;
import app.pdf.PdfDocumentController;
import articles.Article;
import articles.Page;
import articles.PageRect;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import readingmap.ReadingMap;

/**
 * Base of the views that draw an issue's pages. A subclass lays the shown page out in a
 * {@link Box} and its neighbours in sibling boxes; this class keeps the zoom ({@link #pageScale})
 * and the scroll offsets, and turns touches into scrolls, zooms, page turns and taps. Pages are
 * drawn by {@link PageView}s from the issue's page images.
 */
public abstract class BaseRenderView extends View {

    /**
     * Gap in pixels between a page and its neighbour while they slide.
     */
    public static final int PAGE_GAP = 20;

    /**
     * The largest zoom, as a multiple of the fit scale.
     */
    public static final float MAX_ZOOM = 4f;

    /**
     * Set while a page render the view asked for is still running.
     */
    public volatile boolean renderPending;

    public boolean drawPending;
    public boolean tilesValid;
    public boolean highlightsValid;

    public GestureDetector gestureDetector;
    public SafeScaleDetector scaleDetector;

    /**
     * The page on screen, null until the reader sets one.
     */
    public Page currentPage;

    /**
     * Pixels per page unit of the shown page.
     */
    public float pageScale;

    /**
     * Whether the page fits the view's width (else its height).
     */
    public boolean fitWidth;

    public float offsetX, offsetY;

    /**
     * Horizontal speed of the last scroll or fling; its sign tells the direction of a page turn.
     */
    public float velocity;

    /**
     * The article highlighted on the page, and whether its highlight shows.
     */
    public Article article;
    public boolean highlighted;

    /**
     * While locked the page neither turns nor shows a highlight.
     */
    public boolean locked;

    public KeyEvent lastKeyEvent;

    /**
     * The reader's listener ({@link NewspaperView.RenderViewListener}).
     */
    public Object listener;

    public PdfDocumentController pdfController;

    public final ActionDispatcher actionDispatcher = new ActionDispatcher();

    public final OverScroller scroller;

    public final Paint highlightPaint = new Paint();

    public int backgroundColor = 0xffffffff;

    public BaseRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        highlightPaint.setColor(0x5533b5e5);
        initPageBoxes();
    }

    public abstract void initListeners();

    public abstract void initPageBoxes();

    public abstract void updateNextSibling(boolean force);

    public abstract void updatePrevSibling(boolean force);

    public abstract void setCurrentPage(Page page, boolean forceRefresh);

    public abstract void notifyTouch(MotionEvent event);

    public abstract void saveFitWidth(boolean value);

    public abstract ReadingMap.Data[] getRenderViewReadingMapData();

    public abstract boolean isSinglePage();

    public abstract boolean handleEdgeScroll();

    /**
     * The box of the page on screen.
     */
    public abstract Box getDisplayBox();

    public abstract Box getSiblingBoxNext();

    public abstract Box getSiblingBoxPrev();

    /**
     * Whether the view is still rendering; work waiting for the rendered page waits meanwhile.
     */
    public boolean isBusy() {
        return renderPending;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public boolean isMultiPageMode() {
        return !isSinglePage();
    }

    /**
     * The page is zoomed wider than the view: it scrolls within itself before a neighbour slides in.
     */
    public boolean isFitWidthMode() {
        Box box = getDisplayBox();
        return box != null && box.isOverWidth(pageScale);
    }

    /**
     * No fling or zoom animation is running.
     */
    public boolean isIdle() {
        return scroller.isFinished() && getAnimation() == null;
    }

    public boolean isReady() {
        return currentPage != null && getWidth() > 0 && getHeight() > 0;
    }

    public boolean isHighlightMode() {
        return highlighted;
    }

    public int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * The page after the shown one, shown beside it in multi-page mode.
     */
    public Page getPageNPlus1() {
        return currentPage != null ? currentPage.getNextPage() : null;
    }

    /**
     * The issue's first page.
     */
    public Page getPage0() {
        return currentPage != null ? currentPage.pageAt(0) : null;
    }

    /**
     * Space above a page shorter than the view, which centres it vertically.
     */
    public float getPageTopInset(Page page, float scale) {
        if (page == null || page.bounds == null) {
            return 0;
        }
        float height = page.bounds.height * scale;
        return height < getViewHeight() ? (getViewHeight() - height) / 2 : 0;
    }

    public float getSiblingNextX() {
        return offsetX + getDisplayBox().getViewPageWidth() + PAGE_GAP;
    }

    public float getSiblingPrevX() {
        Box prev = getSiblingBoxPrev();
        return offsetX - prev.getPageWidth(prev.getScaleFor(fitWidth)) - PAGE_GAP;
    }

    /**
     * The part of the page (in pixels at the page's scale) that the given view rect shows.
     */
    public Rect clipRect(Rect viewRect) {
        Rect rect = new Rect(viewRect);
        rect.offset((int) -offsetX, (int) -offsetY);
        return rect;
    }

    public NewspaperRenderView getNewspaperRenderView() {
        ViewParent parent = getParent();
        return parent instanceof NewspaperRenderView ? (NewspaperRenderView) parent : null;
    }

    public PageView createPageView() {
        return new PageView();
    }

    public boolean canZoom() {
        return !locked && currentPage != null && !(currentPage instanceof articles.EmptyPage);
    }

    /**
     * A double tap where the page can't zoom toggles the reader's toolbars instead.
     */
    public void onDoubleTapNoZoom() {
        if (listener != null) {
            ((NewspaperView.RenderViewListener) listener).onPageTapped(currentPage);
        }
    }

    public void stopFling() {
        scroller.forceFinished(true);
    }

    /**
     * A double tap at (x, y): zoomed in, the page goes back to its fit scale; at the fit scale
     * it zooms to twice that, keeping the tapped point under the finger.
     */
    public boolean zoomAt(Box box, boolean fitWidth, Object smartZoom, float x, float y, Object animation) {
        if (box == null || currentPage == null) {
            return false;
        }
        float fitScale = box.getScaleFor(fitWidth);
        float target = pageScale > fitScale * 1.01f ? fitScale : fitScale * 2;
        zoomTo(target, x, y);
        return true;
    }

    /**
     * Sets the zoom, keeping the view point (x, y) over the same spot of the page.
     */
    public void zoomTo(float scale, float x, float y) {
        Box box = getDisplayBox();
        float fitScale = box.getScaleFor(fitWidth);
        scale = Math.max(fitScale, Math.min(scale, fitScale * MAX_ZOOM));
        float factor = scale / pageScale;
        offsetX = x - (x - offsetX) * factor;
        offsetY = y - (y - offsetY) * factor;
        pageScale = scale;
        clampOffsets();
        box.scheduleRedraw();
        invalidate();
    }

    /**
     * Keeps the page on screen: a page narrower than the view stays centred, a wider one can't
     * leave a gap at its edges; the same vertically.
     */
    public void clampOffsets() {
        Box box = getDisplayBox();
        int width = box.getViewPageWidth();
        int height = box.getViewPageHeight();
        if (width <= getViewWidth()) {
            offsetX = box.getLeftOffset();
        } else {
            offsetX = Math.min(0, Math.max(offsetX, getViewWidth() - width));
        }
        if (height <= getViewHeight()) {
            offsetY = 0;
        } else {
            offsetY = Math.min(0, Math.max(offsetY, getViewHeight() - height));
        }
    }

    /**
     * A tap at (x, y), in view pixels from the page's origin: an article there is handed to the
     * listener; elsewhere the tap toggles the toolbars.
     */
    public boolean onPageTapped(PageView pageView, float x, float y, boolean showActions, boolean confirmed) {
        Object l = listener;
        if (l == null || pageView.page == null) {
            return false;
        }
        Article tapped = pageView.page.regionAt(x / pageScale, y / pageScale);
        if (tapped != null) {
            ((NewspaperView.RenderViewListener) l).onArticleClicked(tapped, showActions);
        } else {
            ((NewspaperView.RenderViewListener) l).onPageTapped(pageView.page);
        }
        return true;
    }

    /**
     * A touch at (x, y) in page units: the article under it is the one a long press acts on.
     */
    public void onTouchPoint(MotionEvent event, Page page, float x, float y) {
        touchedArticle = page.regionAt(x, y);
    }

    /**
     * The article under the last touch, null when it fell outside every article.
     */
    public Article touchedArticle;

    public void moveToNextPage() {
        Page next = currentPage != null ? currentPage.leftPage() : null;
        if (next != null) {
            setCurrentPage(next, false);
        }
    }

    public void moveToPrevPage() {
        Page prev = currentPage != null ? currentPage.rightPage() : null;
        if (prev != null) {
            setCurrentPage(prev, false);
        }
    }

    /**
     * Highlights the article's regions on the page.
     */
    public void highlightArticle(Article article) {
        this.article = article;
        highlighted = article != null;
        highlightsValid = false;
        invalidate();
    }

    /**
     * Draws the highlighted article's rects, the page's origin at (x, y).
     */
    public void drawHighlight(Canvas canvas, float x, float y, float scale) {
        if (article == null || article.rects == null) {
            return;
        }
        for (Object o : article.rects) {
            RectF rect = ((PageRect) o).scaled(scale);
            rect.offset(x, y);
            canvas.drawRect(rect, highlightPaint);
        }
    }

    public void release() {
        stopFling();
        clearAnimation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (currentPage != null) {
            setCurrentPage(currentPage, true);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
            offsetY = scroller.getCurrY();
            if (!handleEdgeScroll()) {
                clampOffsets();
            }
            postInvalidate();
        }
    }

    /**
     * The cache folder of the rendered tiles.
     */
    public static File getCacheDir(BaseRenderView view) {
        return new File(view.getContext().getCacheDir(), "tiles");
    }

    public static void saveTile(BaseRenderView view, Bitmap bitmap, File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Layout of one shown page: its fit scales and the redraw it needs.
     */
    public interface Box {

        void updateScale();

        void scheduleRedraw();

        PageView[] getPageViews();

        void reset();

        float getScaleFor(boolean fitWidth);

        boolean isOverWidth(float scale);

        int getPageWidth(float scale);

        int getPageHeight(float scale);

        int getCenterOffset(float scale);

        float getWidthScale();

        float getHeightScale();

        boolean canHandle(float x);

        boolean hasLeftHalf();

        boolean isSpreadPage();

        int getViewPageWidth();

        int getViewPageHeight();

        int getLeftOffset();

        boolean isFitWidth();

        /**
         * The page's layout is stale (size, zoom or content changed): rescale and redraw.
         */
        default void invalidateLayout() {
            updateScale();
            scheduleRedraw();
        }

        /**
         * The highlighted article's areas on the box's pages, in view pixels.
         */
        default List<HighlightRegion> getHighlightRegions() {
            List<HighlightRegion> regions = new ArrayList<>();
            PageView[] views = getPageViews();
            if (views != null) {
                for (PageView view : views) {
                    regions.add(view.getHighlightRegion());
                }
            }
            return regions;
        }
    }

    /**
     * Runs the actions of the page views (redraws, renders) on the UI thread.
     */
    public final class ActionDispatcher {
        public void dispatch(Runnable action) {
            if (action != null) {
                post(action);
            }
        }
    }

    /**
     * One page drawn by the view: its page image, loaded for the requested scale from the
     * issue's page images, and the page's overlays.
     */
    public class PageView extends PageOverlay {

        public final PageRenderState state = new PageRenderState(BaseRenderView.this);

        public RenderRequest request;

        public Disposable loading;

        @Override
        public void setPage(Page targetPage) {
            super.setPage(targetPage);
            state.page = targetPage;
        }

        /**
         * Loads the page image for the request off the UI thread; {@link PageBitmapConsumer} puts it
         * in the render state.
         */
        public void submit(RenderRequest request) {
            this.request = request;
            if (page == null || page.bounds == null || (state.bitmap != null && state.page == page)) {
                return;
            }
            if (loading != null) {
                loading.dispose();
            }
            final int width = (int) Math.max(1, page.bounds.width * request.scale);
            TileRequest tileRequest = new TileRequest(request.pageNumber, request.scale, request.range);
            renderPending = true;
            loading = Single.fromCallable(() -> {
                        Bitmap bitmap = loadPageBitmap(width);
                        if (bitmap == null) {
                            throw new java.io.FileNotFoundException("No image of page " + request.pageNumber);
                        }
                        return bitmap;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> renderPending = false)
                    .subscribe(new PageBitmapConsumer(state, tileRequest)::accept, Logger::error);
        }

        /**
         * The redraw of this page: the render view is repainted once the UI thread gets to it.
         */
        public Runnable createAction(WeakReference<BaseRenderView> view) {
            return new PostedViewTask(BaseRenderView.this, new WeakReference<>(view.get()));
        }

        /**
         * Forgets the drawn state so a stale image isn't drawn over the new page.
         */
        public void clear() {
            drawPending = true;
            tilesValid = false;
        }

        public void clearCache() {
            highlightsValid = false;
        }

        public void recycle() {
            if (loading != null) {
                loading.dispose();
            }
            release();
            Bitmap bitmap = state.bitmap;
            state.bitmap = null;
            state.page = null;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        @Override
        public void release() {
            super.release();
        }

        /**
         * Draws the page image with its origin at (x, y), scaled; with render a page whose image
         * isn't loaded yet asks for it.
         */
        public void draw(Canvas canvas, float scale, float x, float y, boolean render) {
            if (page == null || page.bounds == null) {
                return;
            }
            Bitmap bitmap = state.bitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                if (render && (loading == null || loading.isDisposed())) {
                    submit(new RenderRequest(page.number, new Rect(0, 0, getViewWidth(), getViewHeight()), scale));
                }
                return;
            }
            RectF target = new RectF(x, y, x + page.bounds.width * scale, y + page.bounds.height * scale);
            canvas.drawBitmap(bitmap, null, target, null);
            drawOverlay(canvas, scale, x, y, false);
            drawPending = false;
        }

        public boolean canRenderPdf(PdfDocumentController pdf) {
            return containsPage(pdf);
        }

        /**
         * The side in pixels of the tiles the page is drawn in at the scale.
         */
        public int getRenderSize(float scale) {
            return Math.max(256, (int) (256 * Math.ceil(scale)));
        }

        /**
         * Draws the rendered tiles of the page over it; without a tile renderer there are none.
         */
        public void drawTiles(Canvas canvas, float x, float y, int width, int height, boolean force) {
            tilesValid = true;
        }

        public float getScaledWidth() {
            return page != null ? page.bounds.width * pageScale : 0;
        }

        public float getScaledHeight(PdfDocumentController pdf) {
            return page != null ? page.bounds.height * pageScale : 0;
        }

        /**
         * The areas of the highlighted article on this page, in view pixels.
         */
        public HighlightRegion getHighlightRegion() {
            HighlightRegion region = new HighlightRegion();
            if (article != null && article.rects != null && page != null && article.footer == page) {
                for (Object o : article.rects) {
                    RectF rect = ((PageRect) o).scaled(pageScale);
                    rect.offset(offsetX, offsetY + getPageTopInset(page, pageScale));
                    region.rects.add(rect);
                }
            }
            return region;
        }

        @Override
        public void attachRenderer(Renderer renderer) {
            renderer.attach(this);
        }

        @Override
        public void drawOverlay(Canvas canvas, float scale, float translationX, float translationY, boolean isFlipped) {
            buildRegions();
            drawItems(regions, canvas, translationX, translationY, scale, 1f, null);
        }

        @Override
        public BaseReaderActivity container() {
            return (BaseReaderActivity) ActivityUtils.getActivity(getContext());
        }

        @Override
        public boolean hasService() {
            return page != null && page.issue != null && page.issue.getServiceName() != null;
        }
    }

    /**
     * The rendered image of one page: the bitmap and its scale (page units per bitmap pixel).
     */
    public static final class PageRenderState {
        public final BaseRenderView view;
        public volatile Page page;
        public volatile Bitmap bitmap;
        public volatile float scale = 1f;

        public PageRenderState(BaseRenderView view) {
            this.view = view;
        }
    }

    /**
     * A part of a page to render at a scale.
     */
    public static final class TileRequest {
        public final int pageIndex;
        public final float scale;
        public final Rect bounds;
        public final List<TileSlot> slots = new ArrayList<>();

        public TileRequest(int pageIndex, float scale, Rect bounds) {
            this.pageIndex = pageIndex;
            this.scale = scale;
            this.bounds = bounds;
        }

        public boolean isComplete() {
            for (TileSlot slot : slots) {
                if (slot.tile == null) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A place for one rendered tile of a page.
     */
    public static final class TileSlot {
        public Rect bounds;
        public Bitmap tile;
    }

    /**
     * Takes page views to render for; flag values of the page events it gets are in FLAGS.
     */
    public interface Renderer {
        int FLAGS = 0;

        void attach(PageView view);
    }

    /**
     * A page shown, as the renderers are told of it.
     */
    public static final class PageEvent {
        public final Page page;

        public PageEvent(Page page) {
            this.page = page;
        }
    }

    /**
     * An animation of the view's offsets from (fromX, fromY) to where they are now.
     */
    public class ViewAnimation extends Animation {
        public final float fromX, fromY;
        public final float toX, toY;

        public ViewAnimation(float fromX, float fromY) {
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = offsetX;
            this.toY = offsetY;
            setDuration(200);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            offsetX = fromX + (toX - fromX) * interpolatedTime;
            offsetY = fromY + (toY - fromY) * interpolatedTime;
            invalidate();
        }
    }

    /**
     * Scrolls and flings: a scroll moves the page and may turn it (see handleEdgeScroll).
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            stopFling();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (currentPage == null) {
                return false;
            }
            velocity = -distanceX;
            offsetX -= distanceX;
            Box box = getDisplayBox();
            if (box.getViewPageHeight() > getViewHeight()) {
                offsetY = Math.min(0, Math.max(offsetY - distanceY, getViewHeight() - box.getViewPageHeight()));
            }
            handleEdgeScroll();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            velocity = velocityX;
            Box box = getDisplayBox();
            if (box.isOverWidth(pageScale) || box.getViewPageHeight() > getViewHeight()) {
                scroller.fling((int) offsetX, (int) offsetY, (int) velocityX, (int) velocityY,
                        getViewWidth() - box.getViewPageWidth() - getViewWidth() / 2, getViewWidth() / 2,
                        Math.min(0, getViewHeight() - box.getViewPageHeight()), 0);
                postInvalidate();
            }
            return true;
        }
    }

    /**
     * Pinch zoom around the fingers' focus.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!canZoom()) {
                return false;
            }
            zoomTo(pageScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    /**
     * Feeds the touches to the detectors; when the finger lifts, a page that was dragged but not
     * turned slides back into place.
     */
    public class TouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                notifyTouch(event);
            }
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && scroller.isFinished() && currentPage != null) {
                float fromX = offsetX, fromY = offsetY;
                clampOffsets();
                if (fromX != offsetX || fromY != offsetY) {
                    startAnimation(new ResetFlagsAnimation(BaseRenderView.this, fromX, fromY));
                }
                invalidate();
            }
            return true;
        }
    }

    /**
     * Repaints its view when told that something it draws changed.
     */
    public static final class InvalidateListener {

        public static final int RENDER_VIEW_TYPE = 0;

        public final BaseRenderView view;

        public InvalidateListener(BaseRenderView view) {
            this.view = view;
        }
    }

    /**
     * Draws single pages to bitmaps off the UI thread; {@link #getCurrent()} is the page it is
     * drawing for now.
     */
    public interface PageRenderer {
        android.graphics.Bitmap renderBitmap(int page);

        PageRequest getCurrent();
    }

    /**
     * A page the view asked a {@link PageRenderer} for.
     */
    public static final class PageRequest {
        public final int page;

        public PageRequest(int page) {
            this.page = page;
        }
    }
}
