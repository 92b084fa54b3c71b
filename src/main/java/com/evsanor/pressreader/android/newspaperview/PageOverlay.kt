/*
 * Builds tappable regions from a Page (action links, section and previous/next links, article
 * titles, media) and draws them over the rendered page, along with a corner menu button and a set
 * of shared animators. setPage first calls release to drop everything tied to the previous page,
 * then stores the new page and whether its service is active. buildRegions fills regions once per
 * page, and rebuildQueue refills the queue of titles waiting to animate. drawItems maps the
 * visible items into canvas coordinates and collects the rectangles they report. scheduleAnimation
 * ticks every 100 ms until a stop predicate fires, and loadPageBitmap produces the page image.
 */
package com.evsanor.pressreader.android.newspaperview

import android.animation.ValueAnimator
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import animation.AnimationStopPredicate
import articles.Page
import articles.PageRect
import callbacks.ViewRefreshConsumer
import com.evsanor.camdennews.android.R
import app.ui.overlay.CommentBubble
import app.di4.AppContainer
import io.reactivex.disposables.Disposable
import app.ads2.DeviceTypes
import app.pdf.PdfDocumentController
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import logging.Logger
import mainthread.UiSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.observable.ObservableInterval
import io.reactivex.internal.operators.observable.ObservableLastSingle
import io.reactivex.internal.operators.observable.ObservableTakeUntilPredicate
import pdf.PdfImageUtil
import app.click.BaseReaderActivity
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import app.common.NetworkUtils

abstract class PageOverlay {
    /**
     * Volatile, so a write on one thread is seen by readers on others. setPage treats a non-null
     * value on the same page as already loaded and returns early, and release recycles it.
     */
    @Volatile
    @JvmField
    var cachedBitmap: Bitmap? = null

    @Volatile
    @JvmField
    var scale = 1f

    @JvmField
    var page: Page? = null
    /**
     * Titles waiting to animate. rebuildQueue installs a fresh queue on every call, even when it
     * then returns early, and release clears the queue and sets it to null.
     */
    @JvmField
    var pendingItems: ConcurrentLinkedQueue<PendingTitleAnimation>? = null
    /**
     * Null means the regions are not built yet. buildRegions returns at once while this is
     * non-null, so release must set it back to null before a new page can get regions.
     */
    @JvmField
    var regions: ArrayList<OverlayItem>? = null
    @JvmField
    var selectedItem: OverlayItem? = null
    @JvmField
    var task: WordHighlightCache? = null

    @JvmField
    val items = ArrayList<OverlayItem>()
    @JvmField
    var serviceActive = false

    /**
     * Read once in init from the corner menu setting; when it is false, drawMenuButton draws
     * nothing and leaves menuBounds unchanged.
     */
    @JvmField
    val showMenu: Boolean
    @JvmField
    var menuIcon : Drawable
    /**
     * Both corner bitmaps are drawn once in init; drawMenuButton picks one of them according to
     * isFlipped.
     */
    @JvmField
    var cornerBitmap : Bitmap
    @JvmField
    var flippedCornerBitmap : Bitmap
    /**
     * Set by drawMenuButton to the canvas area of the corner bitmap it drew; the left edge is
     * truncated to a whole pixel.
     */
    @JvmField
    var menuBounds = RectF()

    abstract fun attachRenderer(renderer: BaseRenderView.Renderer)
    abstract fun drawOverlay(canvas: Canvas, scale: Float, translationX: Float, translationY: Float, isFlipped: Boolean)

    abstract fun container(): BaseReaderActivity
    abstract fun hasService(): Boolean

    fun rebuildQueue() {
        // The empty queue is installed before any check. A missing page, a locked issue or
        // disabled title animation therefore leaves an empty queue instead of the previous page's
        // items.
        val q = ConcurrentLinkedQueue<PendingTitleAnimation>()
        pendingItems = q
        val p = page ?: return
        val layout = p.layout
        // Any nonzero isLocked counts as locked, and locked issues get no title animations.
        if (layout != null && layout.issue != null && layout.issue.isLocked != 0) return
        val configuration = AppContainer.current().appConfiguration
        if (!configuration.pageSettings.titleAnimationEnabled) return
        val blocks = p.regions
        blocks?.takeIf { it.isNotEmpty() }?.let { sectionBlocks ->
            for(block in sectionBlocks) {
                val title = block.getTitleBlock(false)
                // A block is queued only if its page number is positive and it has a title whose
                // first coordinate is present.
                if (block.pageNumber > 0 && title != null) {
                    val coords = title.coordinates
                    if (coords != null && !coords.isEmpty() && coords[0] != null) {
                        q.add(PendingTitleAnimation(block))
                    }
                }
            }
        }
    }

    fun buildRegions() {
        val p = page
        // Runs at most once per page: an existing regions list stops a rebuild, even if that list
        // is empty.
        if (regions != null || p == null) return

        val isWifiConnected = AppContainer.current().serviceProvider.isRestricted()

        val settings = AppContainer.current().appConfiguration
        // Phone, Email and Url positions (compared ignoring case) are skipped when
        // isWifiConnected, which holds the result of isRestricted, is true, or when action links
        // are disabled.
        val ignoreActions = isWifiConnected || !settings.pageSettings.actionLinksEnabled

        val r = ArrayList<OverlayItem>()
        // regions is assigned before the early return for empty data, so a page with no blocks,
        // positions or media still counts as built.
        regions = r
        val blocks = p.regions
        val positions = p.blocks
        val media = p.media
        if ((blocks == null || blocks.size <= 0) &&
            (positions == null || positions.size <= 0) &&
            (media == null || media.size <= 0)) return

        if (positions != null && positions.size > 0) {
            for (position in positions) {
                val kind: String = position.kind
                if (ignoreActions && (kind.equals("Phone", true) ||
                            kind.equals("Email", true) ||
                            kind.equals("Url", true))) continue
                // Phone links are also dropped on devices without telephony. If the feature check
                // throws, the exception is logged and the link is treated as unavailable.
                if(kind.equals("Phone", true)) {
                    val context = AppContainer.current().appContext
                    var isPhoneAvailable = false
                    try {
                        isPhoneAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                    } catch (e: Exception) {
                        Logger.debug(e)
                    }
                    if (!isPhoneAvailable) continue
                }
                val rectList = position.rects
                if (rectList != null && rectList.size > 0) {
                    var rect: Rect? = null
                    // Word rects are merged into line rects. A word whose top + height equals the
                    // current rect's bottom widens that rect's left and right; any other word
                    // closes the rect and starts a new one. Example: for a current rect with
                    // bottom 120, a word with top 100, height 20, left 55 and width 35 pushes the
                    // right edge to at least 90.
                    for (wordPos in rectList) {
                        if (rect == null) {
                            rect = wordPos.toRect()
                        } else {
                            if (rect.bottom == wordPos.top + wordPos.height) {
                                rect.right = kotlin.math.max(rect.right, wordPos.left + wordPos.width)
                                rect.left = kotlin.math.min(rect.left, wordPos.left)
                            } else {
                                r.add(RegionItem(RectF(rect), TYPE_ACTION, position))
                                rect = wordPos.toRect()
                            }
                        }
                    }
                    // Adds the last open rect, because the loop only adds a rect when a new line
                    // starts.
                    if (rect != null) r.add(RegionItem(RectF(rect), TYPE_ACTION, position))
                }
            }
        }

        if (blocks != null) {
            for (block in blocks) {
                // Section, previous and next link rects become action regions, each carrying its
                // link object as the payload.
                block.parentSection?.rect?.let {
                    r.add(RegionItem(it.scaled(1f), TYPE_ACTION, block.parentSection))
                }
                block.prevLink?.rect?.let {
                    r.add(RegionItem(it.scaled(1f), TYPE_ACTION, block.prevLink))
                }
                block.nextLink?.rect?.let {
                    r.add(RegionItem(it.scaled(1f), TYPE_ACTION, block.nextLink))
                }

                block.getTitleBlock(false)?.let { titleWord ->
                    titleWord.coordinates?.let { coordinates ->
                        if (coordinates.size > 0) {
                            // Each title coordinate becomes its own title region that points back
                            // to its block. The cast requires coordinates to be an ArrayList of
                            // PageRect.
                            for (coord in coordinates as ArrayList<PageRect>) {
                                r.add(RegionItem(RectF(coord.toRect()), TYPE_TITLE, block))
                            }
                        }
                    }
                }
            }
        }
        // Media regions are added only while the device is connected. An empty media list returns
        // here, which ends buildRegions because media is the last step.
        if(NetworkUtils.isConnected()) {
            media?.let {
                //add overlay for draw
                if (it.isEmpty()) return
                for (tv in it) {
                    r.add(RegionItem(RectF(tv.bounds.toRect()), TYPE_VIDEO, tv))
                }
            }
        }
    }

    fun drawItems(items: Collection<OverlayItem>?, canvas: Canvas, dx: Float, dy: Float, scale: Float, overlayOpacity: Float, rectList: MutableList<RectF>?) {
        // rectList is cleared on every call. It ends up empty when there are no items or no page,
        // and otherwise holds only the rects drawn in this call.
        rectList?.clear()
        if (items != null && items.isNotEmpty()) {
            val p = page ?: return
            val pageBounds = p.bounds
            // The offset places the page's top-left corner on the canvas: page left 10, scale 2
            // and dx 5 give 25. Shifting the canvas rect by the negative offset moves it into the
            // items' frame for the visibility test.
            val offsetX = pageBounds.left * scale + dx
            val offsetY = pageBounds.top * scale + dy

            val visibleCanvasRect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
            visibleCanvasRect.offset(-offsetX, -offsetY)

            var index = 0
            for (item in items) {
                val regionItem = item as? RegionItem
                if (!shouldDraw(container(), item)) continue
                if (item.isVisibleIn(visibleCanvasRect, scale)) {
                    // title regions cycle through the animators, everything else uses the first one
                    val userAnimatorIndex = if (regionItem == null ||
                        regionItem.type == TYPE_ACTION ||
                        regionItem.type == TYPE_VIDEO) 0
                    else index++ % animators.size

                    // The animator's value, from 0 to 60, is divided by ANIMATOR_RES to give draw
                    // a progress from 0 to 1. With five animators, successive visible title
                    // regions use animators 0, 1, 2, 3, 4, then 0 again.
                    val rect = item.draw(canvas, offsetX, offsetY, scale, overlayOpacity, item == selectedItem, (animators[userAnimatorIndex].animatedValue as Int).toFloat() * 1.0f / ANIMATOR_RES)
                    if (rectList != null && rect != null) rectList.add(rect)
                }
            }
        }
    }

    fun drawMenuButton(canvas: Canvas, dx: Float, dy: Float, width: Int, pageWidth: Int, isFlipped: Boolean) {
        if(showMenu) {
            var left = dx.toInt()
            val top = dy.toInt()

            if(isFlipped) {
                // When flipped, the icon sits at the right edge. With pageWidth 500, iconSize 48
                // and iconMargin 4 (density 2), left becomes dx + 448; otherwise it is dx + 4.
                left += pageWidth - iconSize - iconMargin
            } else {
                left += iconMargin
            }
            val right = left + iconSize
            // The margin is added to bottom as well as to the top bound, so the icon stays exactly
            // iconSize tall.
            val bottom = top + iconSize + iconMargin
            menuIcon.setBounds(left, top + iconMargin, right, bottom)
            menuIcon.draw(canvas)

            // The flipped corner is the rotated copy and is anchored to the page's right edge;
            // menuBounds follows whichever corner was drawn.
            val bitmap = if(isFlipped) flippedCornerBitmap else cornerBitmap
            bitmap?.let {
                val cornerX: Float = if(isFlipped) {
                    pageWidth + dx - it.width
                } else {
                    dx
                }
                canvas.drawBitmap(it, cornerX, dy, null)
                val cornerLeft = if(isFlipped) pageWidth + dx - it.width else dx
                menuBounds.set(cornerLeft.toInt().toFloat(), dy, cornerLeft.toInt().toFloat() + it.width, dy + it.height)
            }
        }
    }

    /**
     * Returns the page width in pixels at the given scale, truncated, or 0 when no page is set.
     */
    fun getPageWidth(scale: Float) = page?.let { it.bounds.scaled(scale).width().toInt() } ?: 0

    fun loadPageBitmap(pageWidth: Int): Bitmap? {
        // Needs a page whose layout has an issue; page!! throws when no page is set.
        val bitmaps = PdfImageUtil.loadBitmaps(page!!.layout.issue.pagePath, page!!.number, pageWidth)
        if (bitmaps == null || bitmaps.isEmpty()) return null

        try {
            // If the first bitmap is not RGB_565, it is redrawn into a new RGB_565 bitmap (2 bytes
            // per pixel) and the original is recycled.
            bitmaps[0]?.let { left ->
                if (left.config != Bitmap.Config.RGB_565) {
                    bitmaps[0] = Bitmap.createBitmap(left.width, left.height, Bitmap.Config.RGB_565).also { dest ->
                        Canvas(dest).drawBitmap(left, 0f, 0f, Paint().apply {
                            color = Color.BLACK
                        })
                        left.recycle()
                    }
                }
            }
            val left = bitmaps[0]
            val right = bitmaps[1]
            // When a second bitmap exists, it is drawn over the first at the origin, scaled to the
            // first's width (a 400-wide second on an 800-wide first scales by 2). The second is
            // then recycled and its slot set to null.
            if (left != null && right != null) {
                Canvas(left).drawBitmap(right, Matrix().apply {
                    if (left.width != right.width) {
                        val scale = left.width.toFloat() / right.width
                        postScale(scale, scale)
                    }
                }, Paint())
                right.recycle()
                bitmaps[1] = null
            } else if (right != null && right.config != Bitmap.Config.RGB_565) {
                bitmaps[1] = Bitmap.createBitmap(right.width, right.height, Bitmap.Config.RGB_565).also { dest ->
                    Canvas(dest).drawBitmap(right, 0f, 0f, Paint().apply { color = Color.BLACK })
                    right.recycle()
                }
            }
        } catch (error: OutOfMemoryError) {
            // Running out of memory here is logged, and the method returns whatever slot 0 holds
            // at that moment.
            Logger.error(error)
        }

        return bitmaps[0]
    }

    fun containsPage(document: PdfDocumentController?) = document?.contains(page!!.number) ?: false

    /**
     * Returns true when there is no page or no service. Otherwise it returns true only if the
     * service is active and a non-null document lacks the page number; a null document counts as
     * containing the page.
     */
    fun isNotInSelection(document: PdfDocumentController?): Boolean {
        val page = page ?: return true
        if (!hasService()) return true

        return serviceActive && !(document?.contains(page.number) ?: true)
    }

    /**
     * setPage calls this before switching pages. It recycles the cached bitmap, so no caller may
     * draw that bitmap afterwards, and it sets regions and pendingItems to null so they are
     * rebuilt from scratch.
     */
    open fun release() {
        task?.release()
        task = null
        selectedItem = null
        cachedBitmap?.let {
            it.recycle()
            cachedBitmap = null
        }
        regions?.let {
            it.clear()
            regions = null
        }
        pendingItems?.let {
            it.clear()
            pendingItems = null
        }
        page = null
    }

    open fun setPage(targetPage: Page?) {
        // The same page with a cached bitmap is a no-op that keeps the regions and the bitmap. The
        // same page without a bitmap still goes through a full release.
        if (page === targetPage && cachedBitmap != null) return

        release()
        page = targetPage

        // serviceActive comes from the issue's service when the layout has an issue; it is false
        // otherwise, and also when the service is not found.
        page?.layout?.let { layout ->
            if (layout.issue != null) {
                val service =  AppContainer.current().serviceManager.getService(layout.issue.serviceName)
                serviceActive = service?.isActive ?: false
                return
            }
        }
        serviceActive = false
    }

    // ticks every iconPeriod ms, delivered on the main thread
    fun scheduleAnimation(target: WeakReference<View>): Disposable {
        val unit = TimeUnit.MILLISECONDS
        val scheduler = Schedulers.computation()
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(scheduler, "scheduler is null")
        // The interval starts with no initial delay and ticks on the computation scheduler.
        val ticks = ObservableInterval(Math.max(0L, 0L), Math.max(0L, iconPeriod), unit, scheduler)
            .observeOn(UiSchedulers.main())
        val stopCondition = AnimationStopPredicate(this, target)
        // Ticks continue until AnimationStopPredicate returns true. Only the last tick then
        // reaches ViewRefreshConsumer, as the success value of the single.
        val limited = ObservableTakeUntilPredicate(ticks, stopCondition)
        val source = ObservableLastSingle(limited, null)
        val onTick = ViewRefreshConsumer(this, target, 2)
        val onError = Functions.ON_ERROR_MISSING
        val observer = ConsumerSingleObserver(onTick, onError)
        source.subscribe(observer)
        // The returned observer is the Disposable; disposing it stops the interval.
        return observer
    }

    companion object {
        /**
         * End value of every animator and the divisor drawItems uses to turn animator values into
         * a progress from 0 to 1.
         */
        private const val ANIMATOR_RES = 60

        // region kinds stored in RegionItem.type
        private const val TYPE_TITLE = 0
        private const val TYPE_ACTION = 1
        private const val TYPE_VIDEO = 3

        /**
         * All items draw when showAllOverlays is set or the activity's overlay mode is visible.
         * Otherwise comment bubbles and title regions are hidden and every other item draws. A
         * null activity in that branch throws NullPointerException, which is logged and yields
         * false.
         */
        @JvmStatic
        fun shouldDraw(activity: BaseReaderActivity?, item: OverlayItem?): Boolean {
            return try {
                val ps = AppContainer.current().appState

                if (!ps.showAllOverlays && !activity!!.pageModes.isOverlayVisible) {
                    if (item !is CommentBubble) {
                        if(item is RegionItem) {
                            item.type != TYPE_TITLE
                        } else {
                            true
                        }
                    } else {
                        false
                    }
                } else {
                    true
                }
            } catch (e: NullPointerException) {
                Logger.error(e)
                false
            }
        }

        /**
         * Five animators shared by every overlay, each counting from 0 to ANIMATOR_RES. drawItems
         * reads animatedValue from one of them per item and cycles title regions across all five.
         */
        @JvmField
        val animators: Array<ValueAnimator> = arrayOf(
            ValueAnimator.ofInt(0, ANIMATOR_RES),
            ValueAnimator.ofInt(0, ANIMATOR_RES),
            ValueAnimator.ofInt(0, ANIMATOR_RES),
            ValueAnimator.ofInt(0, ANIMATOR_RES),
            ValueAnimator.ofInt(0, ANIMATOR_RES)
        )

        /**
         * Pixel sizes scale with density. At density 2, iconSize is 48, cornerSize is 100 (48 ×
         * 2.1 = 100.8, truncated) and iconMargin is 4.
         */
        @JvmField
        val iconSize = (24 * DeviceTypes.density).toInt()
        @JvmField
        val cornerSize = (iconSize*2.1).toInt()
        @JvmField
        val iconMargin = (2 * DeviceTypes.density).toInt()
        /**
         * Tick period in milliseconds for scheduleAnimation.
         */
        private val iconPeriod = (100).toLong()
    }

    init {
        val container = AppContainer.current()
        val resources = container.appContext.resources
        showMenu = container.appConfiguration.menuSettings.cornerMenuEnabled

        val accentColor = resources.getColor(R.color.colorOnSecondary)
        menuIcon = resources.getDrawable(R.drawable.ic_more_vert_24dp)

        val cornerPaint = Paint()
        cornerPaint.isAntiAlias = true
        cornerPaint.color = accentColor
        // Alpha 60 out of 255 makes the corner triangle mostly transparent.
        cornerPaint.alpha = 60

        cornerBitmap = Bitmap.createBitmap(cornerSize, cornerSize, Bitmap.Config.ARGB_8888)
        // The path is a right triangle with its right angle at the top-left, filling the
        // upper-left half of the square bitmap.
        val cornerPath = Path()
        cornerPath.moveTo(0f, 0f)
        cornerPath.lineTo(0f,cornerSize.toFloat())
        cornerPath.lineTo(cornerSize.toFloat(),0f)

        val canvas = Canvas(cornerBitmap)
        cornerPath.let { cornerPath ->
            cornerPaint.let { cornerPaint ->
                canvas.drawPath(cornerPath, cornerPaint)
            }
        }

        // A clockwise rotation of 90 degrees moves the right angle to the top-right corner, which
        // matches where drawMenuButton places the flipped corner at the page's right edge.
        val matrix90 = Matrix()
        matrix90.postRotate(90f)
        flippedCornerBitmap = Bitmap.createBitmap(cornerBitmap, 0, 0, cornerBitmap.width, cornerBitmap.height, matrix90, true)
    }
}
