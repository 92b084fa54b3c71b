/*
 * Feed card for a publication. A large issue image with a parallax strip of back issues sits on
 * top of it, along with a favorite button. bind stores the service, publication and back issues,
 * looks up the subscription state, refreshes the favorite UI and starts the image load. Image size
 * drives layout: thumbnailBounds starts empty, and the load targets fill it from the image's
 * natural size and call updateLayout. That call resizes the background and tint and shows the
 * back-issue list at the matching aspect ratio. unbind resets the bounds to empty and cancels
 * every target and subscription.
 */
package app.feed.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import java.util.ArrayList;

import account.ui.ConsumerHandler;
import app.account4.ImageUrlRepository;
import app.ads2.DeviceTypes;
import app.articles2.ArticleSource2;
import app.collections3.DispatchConsumer;
import app.di4.AppContainer;
import app.flow.listeners.ActionClickListener;
import app.feed.ArticleListener;
import app.reading.PageSizer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import images.ImageSpec;
import images.ViewImageRecycler;
import app.catalog.items.Article;
import app.catalog.items.CatalogIssueItem;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.pdf.PdfDocumentController;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class NewspaperViewHolder extends ParallaxViewHolder {
    public final String tag = NewspaperViewHolder.class.getSimpleName();
    public AnimatedImageSwitcher imageSwitcher;
    public final NewspaperListView newspaperListView;
    public View favoriteButton;
    public final ImageView favoriteIcon;
    public final TextView favoriteText;
    public final ProgressBar favoriteProgress;
    public final View tintView;
    /**
     * Natural size of the issue image; zero width or height means unknown, which hides the
     * back-issue list and triggers a size probe on the next load.
     */
    public final Rect thumbnailBounds = new Rect();
    public Service service;
    public Publication publication;
    public ArrayList newspapers;
    public ArticleListener articleListener;
    public PageSizer pageSizer;
    /**
     * 62dp and 108dp converted with the device density, e.g. 186 and 324 pixels at density 3.
     */
    public final int headerHeight;
    public final int footerHeight;
    public boolean favorite;
    /**
     * The size-probe target and the full-image target; kept so they can be cleared before a new
     * load or on unbind.
     */
    public ImageLoadTarget imageTarget;
    public AnimatedImageLoadTarget drawableTarget;
    public CompositeDisposable disposables;

    @Override
    public final void unbind() {
        Context context = this.itemView.getContext();
        this.disposables.clear();
        ViewImageRecycler.recycle(context, this.imageSwitcher.getBackgroundImage());
        ViewImageRecycler.recycle(context, this.imageSwitcher.getForegroundImage());
        ViewImageRecycler.clear(context, this.drawableTarget);
        this.drawableTarget = null;
        ViewImageRecycler.clear(context, this.imageTarget);
        this.imageTarget = null;
        this.newspaperListView.setAdapter(null);
        this.thumbnailBounds.right = 0;
        this.thumbnailBounds.bottom = 0;
    }

    public NewspaperViewHolder(View view) {
        super(view);
        float dimensionPixelSize = DeviceTypes.density;
        this.headerHeight = (int) (62.0f * dimensionPixelSize);
        this.footerHeight = (int) (dimensionPixelSize * 108.0f);
        this.disposables = new CompositeDisposable();
        this.imageSwitcher = (AnimatedImageSwitcher) view.findViewById(R.id.background);
        this.newspaperListView = (NewspaperListView) view.findViewById(R.id.newspaperListView);
        this.favoriteIcon = (ImageView) view.findViewById(R.id.favoriteIcon);
        this.favoriteText = (TextView) view.findViewById(R.id.favoriteText);
        this.favoriteProgress = (ProgressBar) view.findViewById(R.id.favoriteProgress);
        this.tintView = view.findViewById(R.id.tintView);
        this.favoriteButton = view.findViewById(R.id.favorite);
        this.favoriteButton.setOnClickListener(new ActionClickListener(this, 2));
        // The list listener is built around this holder.
        this.newspaperListView.setListener(new ListMergeFunction(this));
    }

    /**
     * Translation is taken as half the scroll value and only ever moves toward smaller values.
     * Example: 300 gives 150; a later 400 (200) is ignored; a later 200 gives 100. A lastHeight of
     * -1 means unset.
     */
    @Override
    public final void updateParallax(int i) {
        int i2 = i / 2;
        if (this.lastHeight == -1 || this.lastHeight > i2) {
            this.lastHeight = i2;
            this.newspaperListView.setTranslationX(this.lastHeight);
        }
    }

    @Override
    public final void bind(@NonNull Service service, @NonNull Article article, @NonNull ArticleListener articleListener, PdfDocumentController pdfDocumentController, @NonNull PageSizer pageSizer, @NonNull ArticleSource2 articleSource2) {
        CatalogIssueItem newspaperItem = (CatalogIssueItem) article;
        this.service = service;
        this.publication = newspaperItem.issue;
        this.newspapers = newspaperItem.backIssues;
        CompositeDisposable compositeDisposable = this.disposables;
        // The subscription lookup for the issue's catalog id is observed on the main thread.
        // Results go to a DispatchConsumer and errors to a ConsumerHandler, and the observer joins
        // disposables so unbind cancels it.
        Single single = AppContainer.current().getSubscriptionStore().find(newspaperItem.issue.catalogId).observeOn(AndroidSchedulers.mainThread());
        DispatchConsumer dispatchConsumer = new DispatchConsumer(this, 1);
        ConsumerHandler consumerHandler = new ConsumerHandler(this, 6);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(dispatchConsumer, consumerHandler);
        single.subscribe(callbackObserver);
        compositeDisposable.add(callbackObserver);
        // pageSizer must be set before updateLayout and loadThumbnail, which both read its
        // maxWidth.
        this.pageSizer = pageSizer;
        this.articleListener = articleListener;
        this.favorite = this.publication.flagged;
        this.updateFavorite();
        updateLayout();
        loadThumbnail(this.publication, false);
    }

    /**
     * The requested width is half the page's max width. With no service nothing is loaded. Errors
     * from the URL lookup are passed to an empty consumer and dropped; z makes the new image
     * animate in.
     */
    public final void loadThumbnail(Publication publication, boolean z) {
        Context context = this.itemView.getContext();
        ViewImageRecycler.clear(context, this.drawableTarget);
        this.drawableTarget = null;
        ImageSpec imageSpec = new ImageSpec(publication);
        imageSpec.width = (int) (this.pageSizer.maxWidth / 2.0d);
        Service service = this.service;
        if (service != null) {
            CompositeDisposable compositeDisposable = this.disposables;
            Single single = ImageUrlRepository.getThumbnailUrls(service).observeOn(AndroidSchedulers.mainThread());
            IssueImageLoader issueImageLoader = new IssueImageLoader(this, context, imageSpec, z);
            ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(issueImageLoader, Functions.emptyConsumer());
            single.subscribe(callbackObserver);
            compositeDisposable.add(callbackObserver);
        }
    }

    /**
     * Layout math, e.g. max width 1080 at density 3: items are (1080 - 2*60) / 1.25 = 768 wide.
     * The default list height is 1080 - 324 - 186 = 570; with bounds of 80x120 it becomes
     * 768*120/80 = 1152. The background is then 324 + 186 + 1152 plus the shadow drawable's top
     * and bottom padding.
     */
    public final void updateLayout() {
        int i = this.pageSizer.maxWidth;
        Rect rect = new Rect();
        // The shadow drawable's padding is added so the background and tint cover the shadow
        // border too.
        this.itemView.getContext().getResources().getDrawable(R.drawable.shadow2).getPadding(rect);
        int i2 = (int) ((i - (((int) (DeviceTypes.density * 20.0f)) * 2)) / 1.25f);
        int i3 = (i - this.footerHeight) - this.headerHeight;
        // Once the thumbnail size is known, its aspect ratio sets the list height.
        if (this.thumbnailBounds.width() > 0 && this.thumbnailBounds.height() > 0) {
            i3 = (int) (((i2 * 1.0f) * this.thumbnailBounds.height()) / this.thumbnailBounds.width());
        }
        int i4 = this.footerHeight + this.headerHeight + i3;
        int i5 = rect.top + rect.bottom + i4;
        this.imageSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(i, i5));
        this.tintView.getLayoutParams().width = i;
        this.tintView.getLayoutParams().height = i5;
        this.tintView.requestLayout();
        // The list shows only once the image size is known. Its adapter is created on first use
        // and then reused, with the back issues swapped in and refreshed.
        if (this.thumbnailBounds.width() > 0 && this.thumbnailBounds.height() > 0) {
            this.newspaperListView.setVisibility(View.VISIBLE);
            NewspaperListView newspaperListView = this.newspaperListView;
            ArrayList arrayList = this.newspapers;
            ArticleListener articleListener = this.articleListener;
            PageSizer pageSizer = this.pageSizer;
            newspaperListView.itemWidth = i2;
            newspaperListView.itemHeight = i3;
            newspaperListView.articleListener = articleListener;
            newspaperListView.pageSizer = pageSizer;
            NewspaperListView.NewspapersAdapter adapter = (NewspaperListView.NewspapersAdapter) newspaperListView.getAdapter();
            if (adapter == null) {
                adapter = newspaperListView.new NewspapersAdapter();
                newspaperListView.setAdapter(adapter);
            }
            adapter.newspapers = arrayList;
            adapter.notifyDataSetChanged();
            return;
        }
        // INVISIBLE keeps the list's space in the layout while the image size is still unknown.
        this.newspaperListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears any pending state: the progress spinner is hidden and the button enabled again, and
     * the icon and label follow the favorite flag.
     */
    public final void updateFavorite() {
        this.favoriteProgress.setVisibility(View.INVISIBLE);
        this.favoriteButton.setEnabled(true);
        this.favoriteIcon.setImageResource(this.favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        this.favoriteText.setText(this.favorite ? R.string.my_publication : R.string.add_my_publications);
    }
}
