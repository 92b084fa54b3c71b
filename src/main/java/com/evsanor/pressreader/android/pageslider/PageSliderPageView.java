/*
 * A slider cell showing one page's thumbnail with its label and current-page marker. bind()
 * attaches a page and controller, sizes the cell from the image width decoded at the thumbnail
 * height, and marks the cell current when the current page lies in the controller's page range; it
 * then calls updateImage. updateImage shows an item from the controller's thumbnailCache or calls
 * loadImage. loadImage reuses a valid cached bitmap, or runs PageBitmapLoader on the io scheduler,
 * and delivers the item on the main thread. At most one load is tracked, in loadDisposable, and
 * cancelLoad disposes it.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import articles.Page;

import com.evsanor.camdennews.android.R;

import app.click.NewspaperConsumer;

import app.ads2.DeviceTypes;

import app.di4.AppContainer;

import imaging.PageImageLoader;

import io.reactivex.Single;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.pdf.PdfDocumentController;


import app.pageslider.PageBitmapLoader;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;

public class PageSliderPageView extends LinearLayout {
    /**
     * Thumbnail height in pixels, read from resources once when the class is loaded.
     */
    public static int imageHeight = AppContainer.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    public int[] pageNumbers;
    public Page page;
    public PageSliderController imageCache;
    public final View rootView;
    public final View currentView;
    public final View dividerView;
    public final TextView pageNumberText;
    public final ImageView previewImage;
    public View tintView;
    public View logoView;

    public int imageWidth;
    public ConsumerSingleObserver loadDisposable;
    public boolean loadRequested;

    public PageSliderPageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        this.rootView = findViewById(R.id.pageSliderRoot);
        this.currentView = findViewById(R.id.viewSliderCurrent);
        this.dividerView = findViewById(R.id.viewDivider);
        this.pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        this.previewImage = (ImageView) findViewById(R.id.imagePreview);
        this.tintView = findViewById(R.id.imageTint);
        this.logoView = findViewById(R.id.logo);
    }

    public int getPageImageHeight() {
        return imageHeight;
    }

    public static int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    private void setImage(PageSliderController.PageSliderItem pageSliderItem) {
        this.previewImage.setImageBitmap(pageSliderItem.bitmap);
        // 0 is VISIBLE and 4 is INVISIBLE. The tint shows only for loaded items, and the logo
        // shows whenever loading failed or there is no bitmap.
        this.tintView.setVisibility(pageSliderItem.loaded ? 0 : 4);
        this.logoView.setVisibility((!pageSliderItem.failed && pageSliderItem.bitmap != null) ? 4 : 0);
    }

    // Gives callbacks access to the private setImage.
    public static void showImage(PageSliderPageView view, PageSliderController.PageSliderItem pageSliderItem) {
        view.setImage(pageSliderItem);
    }

    public final void bind(PageSliderController controller, Page newPage, Page currentPage) {
        Page previousPage = this.page;
        this.page = newPage;
        // 8 is GONE, so an unbound cell takes no space in the row.
        setVisibility(this.page == null ? 8 : 0);
        // Without a page, the width is reset and any pending load is cancelled. The controller and
        // page range keep their old values.
        if (this.page == null) {
            this.imageWidth = 0;
            cancelLoad();
            return;
        }
        this.imageCache = controller;
        this.pageNumbers = controller.getPageRange(newPage);
        boolean isCurrent = false;
        // The label lines up with the page's outer edge.
        this.pageNumberText.setGravity(newPage != null && newPage.isRightSide() ? Gravity.RIGHT : Gravity.LEFT);
        this.imageWidth = measureImageWidth();
        this.rootView.getLayoutParams().width = this.imageWidth;
        if (DeviceTypes.isTablet() && newPage != null) {
            this.pageNumberText.setText(newPage.label);
        }
        // The cell is current when currentPage.number lies between the first and last entries of
        // pageNumbers, inclusive. For example, range {4, 5} with current page 5.
        if (!(currentPage == null || this.pageNumbers == null || currentPage.number < this.pageNumbers[0] || currentPage.number > this.pageNumbers[this.pageNumbers.length - 1])) {
            isCurrent = true;
        }
        this.currentView.setVisibility(isCurrent ? 0 : 4);
        View view = this.dividerView;
        if (view != null) {
            view.setVisibility(isCurrent ? 4 : 0);
        }
        ViewGroup.LayoutParams layoutParams = this.logoView.getLayoutParams();
        // The logo width is the image width less 10dp, capped at 60dp. Example with density 2 and
        // a 100px image: min(80, 120) = 80px.
        layoutParams.width = Math.min(this.imageWidth - ((int) (((float) 10) * DeviceTypes.density)), (int) (((float) 60) * DeviceTypes.density));
        // Only a page that is not equal to the previous one clears the bitmap and cancels the
        // load. Rebinding an equal page keeps the shown image and any running load.
        if (previousPage == null || !previousPage.equals(newPage)) {
            cancelLoad();
            this.previewImage.setImageBitmap(null);
        }
        updateImage(false);
    }

    public int measureImageWidth() {
        // Bounds are decoded from the page's library item at the shared thumbnail height.
        return PageImageLoader.decodeBounds(this.page.layout.getLibraryItem(), this.page.number, imageHeight).outWidth;
    }

    public final void cancelLoad() {
        ConsumerSingleObserver disposable = this.loadDisposable;
        // The observer is disposed only if it is still live, and the field is cleared either way.
        if (disposable != null && !disposable.isDisposed()) {
            DisposableHelper.dispose(this.loadDisposable);
        }
        this.loadDisposable = null;
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public final void loadImage() {
        // The previous load is cancelled first, so only the newest observer updates this cell.
        cancelLoad();
        PageSliderController controller = this.imageCache;
        Page page = this.page;
        int pageImageHeight = getPageImageHeight();
        Single single = null;
        // Reuse a cached bitmap that is still valid; otherwise load it through PageBitmapLoader
        synchronized (controller.thumbnailCache) {
            PageSliderController.PageSliderItem pageSliderItem = controller.thumbnailCache.get(page);
            if (pageSliderItem != null) {
                Bitmap bitmap = pageSliderItem.bitmap;
                // A null or recycled bitmap is not reused; the item is loaded again below.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (pageSliderItem.loaded && !pageSliderItem.failed) {
                        PdfDocumentController visibility = controller.visibility;
                        // A loaded, successful item whose page number has a PdfDocumentController
                        // document is marked not loaded, which hides the tint in setImage. Its
                        // bitmap is still reused.
                        if (visibility != null && visibility.hasDocument(page.number)) {
                            pageSliderItem.loaded = false;
                        }
                    }
                    single = Single.just(pageSliderItem);
                }
            }
        }
        if (single == null) {
            PageBitmapLoader loader = new PageBitmapLoader(controller, page, pageImageHeight);
            single = new SingleCreate<>(loader).subscribeOn(Schedulers.io());
        }
        Single observed = single.observeOn(AndroidSchedulers.mainThread());
        // The item is delivered to a NewspaperConsumer built with this view and type 2, and errors
        // go to Functions.ON_ERROR_MISSING.
        NewspaperConsumer consumer = new NewspaperConsumer(this, 2);
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, Functions.ON_ERROR_MISSING);
        observed.subscribe(observer);
        this.loadDisposable = observer;
    }

    public final void updateImage(boolean reload) {
        if (this.page != null) {
            this.loadRequested = true;
            // A reload starts a new load even while another one is running.
            if (reload) {
                loadImage();
                return;
            }
            ConsumerSingleObserver disposable = this.loadDisposable;
            // Without reload, nothing happens while a load is still live.
            if (disposable == null || disposable.isDisposed()) {
                PageSliderController controller = this.imageCache;
                Page page = this.page;
                PageSliderController.PageSliderItem pageSliderItem;
                synchronized (controller.thumbnailCache) {
                    PageSliderController.PageSliderItem cachedItem = controller.thumbnailCache.get(page);
                    // A loaded item for a page that has a PDF document is evicted here, so the
                    // lookup below misses and loadImage runs PageBitmapLoader.
                    if (cachedItem != null && !cachedItem.failed && cachedItem.loaded) {
                        PdfDocumentController visibility = controller.visibility;
                        if (visibility != null && visibility.hasDocument(page.number)) {
                            controller.thumbnailCache.remove(page);
                        }
                    }
                    pageSliderItem = controller.thumbnailCache.get(page);
                }
                if (pageSliderItem != null) {
                    setImage(pageSliderItem);
                } else {
                    loadImage();
                }
            }
        }
    }

    static {
        AppContainer.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);
    }
}
