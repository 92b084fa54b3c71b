/*
 * Renders a newspaper one page at a time using three PageBox holders. currentBox is drawn at the
 * scroll offset, while nextBox and prevBox hold the neighbouring pages so they can be drawn beside
 * it during a swipe. setCurrentPage assigns a page to currentBox, recomputes the scale from the
 * per-newspaper fit-width preference and refills the siblings. handleEdgeScroll rotates the three
 * boxes once a horizontal drag passes a threshold and then calls refreshPage. Offsets, pageScale,
 * fitWidth, locked and the detectors are shared with BaseRenderView.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ads2.DeviceTypes;
import app.di4.AppContainer;

import articles.EmptyPage;
import articles.Page;

import com.evsanor.pressreader.android.NewspaperView;

import java.lang.ref.WeakReference;

import app.pdf.PdfDocumentController;
import readingmap.ReadingMap;
import app.navigation.ActivityUtils;
public class SinglePageNewspaperView extends BaseRenderView {

	/**
	 * handleEdgeScroll swaps boxes between these fields, so one PageBox can briefly be referenced
	 * by two of them; the sibling update methods replace such an alias with a fresh box.
	 */
	public PageBox currentBox, nextBox, prevBox;

    public SinglePageNewspaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	@Override
    public final void initListeners() {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                stopFling();
                // Taps above the page's top inset plus padding fall on the area above the page and
                // aren't treated as zoom requests.
                float dY = getPageTopInset(currentPage, pageScale);
                if (e.getRawY() <= dY + getPaddingTop()) {
                    return false;
                }
                if (!canZoom()) {
                    onDoubleTapNoZoom();
                    return false;
                }
                // The y coordinate is shifted up by the inset so that zoomAt works in page-area
                // coordinates.
                return zoomAt(currentBox, fitWidth, null,
                        e.getRawX(), e.getRawY() - dY, null);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (currentPage == null) {
                    return false;
                }
                PageView current = currentBox.pageView;
                if (current.page == null || current.page.bounds == null) {
                    return false;
                }
                // Converts the raw screen tap into coordinates relative to the page's drawn
                // origin.
                float x = e.getRawX() - offsetX;
                // rect stays all-zero in a fullscreen layout, so rect.top subtracts nothing there;
                // otherwise its top is the visible frame's top edge, which removes the area above
                // the window content.
                Rect rect = new Rect();
                // Don't apply the window offset when laid out fullscreen
                if ((ActivityUtils.getActivity(getContext()).getWindow().getDecorView().
                        getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == 0) {
                    ActivityUtils.getActivity(getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                }
                float y = e.getRawY() - rect.top - getPaddingTop();
                return onPageTapped(current, x, y - offsetY - getPageTopInset(currentPage, pageScale), true, true);
            }
        });
        scaleDetector = new SafeScaleDetector(getContext(), new ScaleListener());
        setOnTouchListener(new TouchListener());
    }

    @Override
    public final void initPageBoxes() {
        currentBox = new PageBox();
        nextBox = new PageBox();
        prevBox = new PageBox();
    }

	@Override
	public final void updateNextSibling(boolean force) {
		// After a forward rotation in handleEdgeScroll, currentBox = nextBox leaves both fields on
		// one box; without a fresh box the neighbour page would be assigned into the box being
		// displayed.
		if (nextBox == currentBox) {
			nextBox = new PageBox();
		}
		// A leftmost page, or no page, normally has no next sibling; only multi-page mode with a
		// real (non-EmptyPage) page fills it with getPageNPlus1().
		if (currentPage == null || currentPage.isLeftmost()) {
			nextBox = new PageBox();
			if (isMultiPageMode() && currentPage != null && currentPage.isLeftmost() && !(currentPage instanceof EmptyPage)) {
				PageBox.assignPage(nextBox, getPageNPlus1(), force);
            }
		} else {
			if (isMultiPageMode() && currentPage.isLeftmost()) {
				PageBox.assignPage(nextBox, getPageNPlus1(), force);
			} else {
				// Otherwise the next box takes currentPage.leftPage().
				PageBox.assignPage(nextBox, currentPage.leftPage(), force);
			}
		}
    }

	@Override
	public final void updatePrevSibling(boolean force) {
		// Mirrors updateNextSibling: the backward rotation sets currentBox = prevBox, and this
		// check detaches that alias.
		if (prevBox == currentBox) {
			prevBox = new PageBox();
		}
		// A rightmost page gets getPage0() only in multi-page mode; otherwise the prev box stays
		// empty, and its zero width blocks backward switching in handleEdgeScroll.
		if (currentPage == null || currentPage.isRightmost()) {
			prevBox = new PageBox();
			if (isMultiPageMode() && currentPage != null && currentPage.isRightmost() && !(currentPage instanceof EmptyPage)) {
				PageBox.assignPage(prevBox, getPage0(), force);
            }
		} else {
			if (isMultiPageMode() && currentPage.isRightmost()) {
				PageBox.assignPage(prevBox, getPage0(), force);
			} else {
				// Otherwise the prev box takes currentPage.rightPage().
				PageBox.assignPage(prevBox, currentPage.rightPage(), force);
			}
		}

    }

    @Override
    public final void release() {
        if (currentBox != null) {
            currentBox.recycle();
        }
        super.release();
    }

    @Override
    public void setCurrentPage(Page page, boolean forceRefresh) {
        if (page == null) {
            return;
        }
        // Clearing the article makes onDraw drop any highlight left from the previous page.
        article = null;
        currentPage = page;
        // currentPage is set first because readFitWidth reads its newspaper id, and assignPage
        // runs before getScaleFor because it recomputes the box's scales.
        PageBox.assignPage(currentBox, page, forceRefresh);
        fitWidth = readFitWidth();
        pageScale = currentBox.getScaleFor(fitWidth);
        // The page starts centred: a 1080 px view and an 800 px page at pageScale give (1080 -
        // 800) / 2 = 140. In fit-width mode the offset is near 0.
        offsetX = currentBox.getLeftOffset();
        offsetY = 0;

        // Siblings are rebuilt after currentPage changes because they depend on its leftmost and
        // rightmost flags.
        updateNextSibling(forceRefresh);
        updatePrevSibling(forceRefresh);
        currentBox.pageView.clear();
        currentBox.scheduleRedraw();
        currentBox.reset();
        postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(page);
        }
    }

    /**
     * Used after a box rotation. It keeps the adjusted offsets and the siblings already set by
     * handleEdgeScroll, and only recomputes the scale and redraws the current box.
     */
    public final void refreshPage() {
        fitWidth = readFitWidth();
        pageScale = currentBox.getScaleFor(fitWidth);
        currentBox.pageView.clear();
        currentBox.scheduleRedraw();
        currentBox.reset();
		postInvalidate();
        if (getListener() != null) {
            ((NewspaperView.RenderViewListener) getListener()).onPageChanged(currentPage);
        }
    }

    @Override
    public final void notifyTouch(MotionEvent event) {
        // Touch reports are dropped unless the view is idle, shown and ready, and has a listener.
        if (currentPage == null
                || !isIdle()
                || !isShown()
                || !isReady()
                || getListener() == null) {

            return;
        }
        Page page = currentBox.pageView.page;
        if (page == null) {
            page = currentPage;
        }
        float x = event.getRawX() - offsetX;
        float y = event.getRawY() - getPaddingTop() - offsetY - getPageTopInset(currentPage, pageScale);
        // Dividing by pageScale gives unscaled page units: rawX 500 with offsetX 100 at pageScale
        // 2 yields x = 200.
        onTouchPoint(event, page, x / pageScale, y / pageScale);
    }

    @Override
    public final void saveFitWidth(boolean value) {
        // The key embeds the newspaper's cid, so each title keeps its own fit-width choice;
        // currentPage must not be null here.
        AppContainer.current().getAppState().preferences.edit().putBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getNewspaper().getCid()), value).apply();
    }

    public final boolean readFitWidth() {
        // Defaults to fit width when nothing is stored, and returns false when no page is set.
        return currentPage != null && AppContainer.current().getAppState().preferences.getBoolean(String.format("Newspaperview_fitwidth_single_%s", currentPage.layout.getNewspaper().getCid()), true);
    }

    @Override
    public ReadingMap.Data[] getRenderViewReadingMapData() {
        // A single-page view reports one viewport; when currentBox is null the slot stays null.
        ReadingMap.Data[] data = new ReadingMap.Data[1];
        if (currentBox != null) {
            // Values are fractions of the page: offsetX -300 against a 1200 px page puts the left
            // edge 0.25 into the page, and a 600 px view covers a width of 0.5. Zoom is given as a
            // density-adjusted percentage and relative to the fit scale.
            data[0] = new ReadingMap.Data(
                    -offsetX / currentBox.getViewPageWidth(),
                    -offsetY / currentBox.getViewPageHeight(),
                    (float) getViewWidth() / currentBox.getViewPageWidth(),
                    (float) getViewHeight() / currentBox.getViewPageHeight(),
                    (pageScale * 100) / DeviceTypes.density,
                    pageScale / currentBox.getScaleFor(fitWidth), 1, currentPage.number);
        }
        return data;
    }

    @Override
    public final boolean isSinglePage() {
        return true;
    }

    @Override
    public Box getDisplayBox() {
        return currentBox;
    }

    @Override
    public Box getSiblingBoxNext() {
        return nextBox;
    }

    @Override
    public Box getSiblingBoxPrev() {
        return prevBox;
    }

    /**
     * Check current offset and find out if page switching occurs
     *
     * @return signals if offset exceeded the threshold
     */
    @Override
	public final boolean handleEdgeScroll() {
    	// While locked, no page switch happens here.
    	if (locked) {
			return false;
		}
		Page page = currentBox.pageView.page;

    	// Scrolling right / Going left-to-right / Prev page
    	if (offsetX > 0 && velocity > 0
    			&& prevBox.getViewPageWidth() > 0) {

    		// A backward switch happens once the page is dragged right by half the previous page's
    		// fit-scale width plus the current centring offset, e.g. 1000 / 2 + 40 = 540 px.
    		float threshold = prevBox.getPageWidth(prevBox.getScaleFor(fitWidth)) / 2 + currentBox.getLeftOffset();

    		if (offsetX >= threshold) {
    			currentPage = prevBox.pageView.page;

                // Rotation: the old nextBox is recycled, the current box becomes next and prev
                // becomes current. updatePrevSibling then detaches the alias and loads a new prev
                // page.
                nextBox.recycle();
    			nextBox = currentBox;
    			currentBox = prevBox;

    			updatePrevSibling(false);

    			// Subtracting the new page's width plus PAGE_GAP keeps the newly current page at
    			// the same screen position, so the switch doesn't jump.
    			offsetX -= currentBox.getPageWidth(currentBox.getScaleFor(fitWidth)) + PAGE_GAP;
    			offsetY = 0;

    			refreshPage();
                return true;
    		}
    	}

    	// Scrolling left / Going right-to-left / Next page
    	if (offsetX < 0 && velocity < 0
    			&& nextBox.getViewPageWidth() > 0) {

			float threshold = Math.abs(offsetX);
    		int pageThreshold;
    		// In fit-width mode the threshold is the current page width minus twice the next
    		// page's centring margin; otherwise it is half the current width minus that margin.
    		if (isFitWidthMode()) {
				pageThreshold = currentBox.getViewPageWidth() - (nextBox.getCenterOffset(nextBox.getScaleFor(fitWidth)) * 2);
			} else {
				pageThreshold = currentBox.getViewPageWidth() / 2 - nextBox.getLeftOffset();
			}
			if (threshold >  pageThreshold) {
    			currentPage = nextBox.pageView.page;

                prevBox.recycle();
    			prevBox = currentBox;
    			currentBox = nextBox;

    			updateNextSibling(false);

    			// Adding the old page's width plus PAGE_GAP moves the origin onto the new current
    			// page, mirroring the backward case.
    			offsetX += prevBox.getViewPageWidth() +  PAGE_GAP;
    			offsetY = 0;

    			refreshPage();
                return true;
    		}
    	}

        if (page != null) {
            // Without multi-page mode, a leftmost or rightmost page steps with moveToNextPage or
            // moveToPrevPage once its far edge comes inside the view, and offsetX is then
            // realigned. These paths still return false.
            if (!isMultiPageMode() && (page.isRightmost() || page.isLeftmost())) {
                float pageWidth = page.bounds.scaled(pageScale).width();
                if (offsetX + pageWidth + currentBox.getLeftOffset() < getViewWidth() && page.isLeftmost()) {
                    moveToNextPage();
                    if (currentBox.isOverWidth(pageScale)) {
                        // When the box is wider than the view at pageScale, offsetX becomes view
                        // width minus the measured page width; otherwise it becomes the centring
                        // offset.
                        offsetX = getViewWidth() - pageWidth;
                    } else {
                        offsetX = currentBox.getLeftOffset();
                    }
                } else if (offsetX > currentBox.getLeftOffset() && page.isRightmost()) {
                    moveToPrevPage();
                    if (currentBox.isOverWidth(pageScale)) {
                        offsetX = 0;
                    } else if (velocity > 0) {
                        offsetX = currentBox.getLeftOffset();
                    }
                }
            }
        }
        return false;
    }

	@Override
	public final void onDraw(Canvas canvas) {
		// prepareDraw runs on every frame, even when there is no page to draw.
		getNewspaperRenderView().prepareDraw();
		if (currentBox == null || currentBox.pageView.page == null) {
			return;
		}
		if (article == null) {
			highlighted = false;
		}

		float insetTop = getPageTopInset(currentBox.pageView.page, pageScale);
		currentBox.drawPage(canvas, offsetX + 0, offsetY + getPaddingTop() + insetTop, pageScale, true);

		if (!locked && highlighted) {
			// The highlight is placed from the current page's top bound. If the article's footer
			// page is the one displayed, the scale is corrected by the ratio of the two page
			// heights and the top is taken from the displayed page.
			float top = offsetY + getPaddingTop() + currentPage.bounds.top * pageScale;
			float scale = pageScale;
			if (currentBox.pageView != null && currentBox.pageView.page != null
					&& article != null && article.footer.number == currentBox.pageView.page.number) {
				scale = scale * currentPage.bounds.height / currentBox.pageView.page.bounds.height;
				top = offsetY + getPaddingTop() + currentBox.pageView.page.bounds.top * pageScale;
			}
			drawHighlight(canvas, offsetX, top + insetTop, scale);
		}

		// Siblings are drawn at their own fit scale with render set to false, and super.onDraw
		// runs last, on top of all pages.
		if (nextBox.getViewPageWidth() > 0) {
			nextBox.drawPage(canvas, getSiblingNextX(), getPaddingTop() + getPageTopInset(nextBox.pageView.page, nextBox.getScaleFor(fitWidth)), nextBox.getScaleFor(fitWidth), false);
		}
		if (prevBox.getViewPageWidth() > 0) {
			prevBox.drawPage(canvas, getSiblingPrevX(), getPaddingTop() + getPageTopInset(prevBox.pageView.page, prevBox.getScaleFor(fitWidth)), prevBox.getScaleFor(fitWidth), false);
		}
		super.onDraw(canvas);
	}

    /**
     * Wraps one PageView with its fit scales, computed against this view's size. Size answers such
     * as getViewPageWidth use the outer view's pageScale, not the box's own scale.
     */
    public final class PageBox implements Box {

        public final PageView pageView;
        public float widthScale, heightScale;

        public PageBox() {
            pageView = createPageView();
        }

        /**
         * Does nothing when the box already holds the page, unless force is true. Otherwise it
         * sets the page, updates the scales and requests rendering of the clipped view area at the
         * fit scale chosen by the outer fitWidth.
         */
        public static void assignPage(PageBox instance, Page page, boolean force) {
            if (force || instance.pageView.page != page) {
                instance.pageView.setPage(page);
                instance.updateScale();
                Rect pageRange = instance.getOuter().clipRect(new Rect(0, 0, instance.getOuter().getViewWidth(), instance.getOuter().getViewHeight()));
                if (instance.pageView.page != null) {
                    instance.pageView.submit(new RenderRequest(instance.pageView.page.number, pageRange, instance.getScaleFor(instance.getOuter().fitWidth)));
                }
            }
        }

        @Override
        public void scheduleRedraw() {
            // The action holds the outer view through a WeakReference, so a queued redraw doesn't
            // keep it reachable.
            actionDispatcher.dispatch(pageView.createAction(new WeakReference<>(SinglePageNewspaperView.this)));
        }

        @Override
        public PageView[] getPageViews() {
            return pageView != null ? new PageView[]{pageView} : null;
        }

        @Override
        public void reset() {
            pageView.clearCache();
        }

        public void recycle() {
            pageView.recycle();
        }

        @Override
        public void updateScale() {
            // Worked example: a 1080x1920 view and a 1000x2000 page give heightScale 0.96 and
            // widthScale 1.08, and 0.96 stays. In a 1920x1080 view the landscape check forces
            // heightScale to widthScale, so both modes fit width.
            heightScale = 0;
            final float viewHeight = getViewHeight();
            final float viewWidth = getViewWidth();
            if (pageView.page != null) {
                heightScale = viewHeight / pageView.page.bounds.height;
            }
            widthScale = viewWidth / getPageWidth(1);
            if (heightScale > widthScale || viewHeight < viewWidth) {
                heightScale = widthScale;
            }
        }

        @Override
        public float getScaleFor(boolean fitWidth) {
            return fitWidth ? widthScale : heightScale;
        }

        @Override
        public boolean isOverWidth(float scale) {
            // A zero scale or an unset widthScale counts as not over width.
            return scale != 0 && widthScale != 0 && scale > widthScale;
        }

        @Override
        public int getPageWidth(float scale) {
            if (pageView.page == null) {
                return 0;
            } else {
                return (int) pageView.page.bounds.scaled(scale).width();
            }
        }

        @Override
        public int getPageHeight(float scale) {
            if (pageView.page == null) {
                return 0;
            } else {
                return (int) pageView.page.bounds.scaled(scale).height();
            }
        }

        @Override
        public int getCenterOffset(float scale) {
            // Pages narrower than the view are centred; over-wide pages get a zero margin.
            if (!isOverWidth(scale)) {
                return (getViewWidth() - getPageWidth(scale)) / 2;
            }
            return 0;
        }

        @Override
        public float getWidthScale() {
            return widthScale;
        }

        @Override
        public float getHeightScale() {
            return heightScale;
        }

        @Override
        public boolean canHandle(float x) {
            return true;
        }

        /**
         * This and isSpreadPage dereference pageView.page, so a page must be set.
         */
        @Override
        public boolean hasLeftHalf() {
            return pageView.page.isRightmost();
        }

        @Override
        public boolean isSpreadPage() {
            return pageView.page.isLeftmost();
        }

        @Override
        public int getViewPageWidth() {
            return getPageWidth(pageScale);
        }

        @Override
        public int getViewPageHeight() {
            return getPageHeight(pageScale);
        }

        @Override
        public int getLeftOffset() {
            return getCenterOffset(pageScale);
        }

        @Override
        public boolean isFitWidth() {
            return fitWidth;
        }

        public void drawPage(Canvas canvas, float x, float y, float scale, boolean render) {
            // Null pages and EmptyPage placeholders draw nothing.
            if (pageView.page == null  || pageView.page instanceof EmptyPage) {
                return;
            }
            pageView.draw(canvas, scale, x, y, render);
            PdfDocumentController pdf = pdfController;
            // When the PDF controller can render this page, the PDF layer is drawn centred on x
            // plus half the page width; the tiles are drawn last.
            if (pdf != null && pageView.canRenderPdf(pdf)) {
                getNewspaperRenderView().drawPdfPage(pageView.page.number, getViewPageWidth() / 2f + x, pageView.getScaledWidth(), pageView.getScaledHeight(pdf));
            }
            int renderSize = pageView.getRenderSize(scale);
            pageView.drawTiles(canvas, x, y, renderSize, renderSize, true);
        }

        private SinglePageNewspaperView getOuter() {
            return SinglePageNewspaperView.this;
        }
    }

}
