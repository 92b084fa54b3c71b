/*
 * Shows a publication's issues as a horizontal RecyclerView of cover thumbnails and opens the
 * tapped issue. NewspapersAdapter gives each entry an ImageView sized from itemWidth and
 * itemHeight, tags it with its Publication and calls loadThumbnail. loadThumbnail fetches
 * thumbnail URLs through the active service and loads the image with Glide on the main thread.
 * Taps go through onItemClick to the optional Listener first and then to articleListener. All URL
 * subscriptions share one CompositeDisposable, which is cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import java.util.ArrayList;
import java.util.List;

import app.account4.ImageUrlRepository;
import app.ads2.ActiveServiceHolder;
import app.feed.ArticleListener;
import app.reading.PageSizer;
import images.ImageSpec;
import imaging.ImageRequests;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

/**
 * Horizontal strip of issue thumbnails of one publication (the main issue and its back issues).
 * The owner sets itemWidth/itemHeight before filling the adapter; a tap opens the issue through
 * articleListener.
 */
public class NewspaperListView extends RecyclerView {

    /** Marker for the owner of the list; callbacks have defaults so implementers override only what they need. */
    public interface Listener {
        /**
         * Called before the issue is opened through articleListener; it receives null when the
         * bound entry was not a Publication.
         */
        default void onNewspaperClick(Publication publication) {
        }
    }

    /**
     * Pixel size of each thumbnail. A value of 0 or less makes onBindViewHolder use wrap-content
     * width and match-parent height, and makes loadThumbnail request the view's current width.
     */
    public int itemWidth;
    public int itemHeight;
    public ArticleListener articleListener;
    public PageSizer pageSizer;
    private Listener listener;
    /**
     * Holds the thumbnail URL subscriptions. clear() rather than dispose() is used on detach, so
     * the container stays usable and thumbnails can load again after the view is reattached.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public NewspaperListView(@NonNull Context context) {
        this(context, null);
    }

    public NewspaperListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout manager is horizontal and not reversed, so the first entry of newspapers sits at
     * the start edge.
     */
    public NewspaperListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setHasFixedSize(false);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    void onItemClick(Publication publication) {
        if (listener != null) {
            listener.onNewspaperClick(publication);
        }
        // The Listener runs even for a null publication; only opening the issue needs one. The
        // NewspaperInfo is built from the catalog id and issue date, and the title is copied onto
        // it.
        if (articleListener != null && publication != null) {
            NewspaperInfo info = NewspaperInfo.fromCidAndDate(publication.catalogId, publication.issueDate);
            info.title = publication.title;
            articleListener.openNewspaper(info);
        }
    }

    void loadThumbnail(ImageView view, Publication publication) {
        // Clears this recycled view's earlier Glide request first, so an early return below leaves
        // it empty instead of showing the previous issue's cover.
        Glide.with(getContext()).clear(view);
        Service service = ActiveServiceHolder.getActiveService();
        if (service == null || publication == null) {
            return;
        }
        ImageSpec spec = new ImageSpec(publication);
        spec.width = itemWidth > 0 ? itemWidth : view.getWidth();
        // Errors go to an empty consumer, so a failed URL lookup just leaves the cleared
        // thumbnail.
        disposables.add(ImageUrlRepository.getThumbnailUrls(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    // A recycled view may already show another issue.
                    if (view.getTag() != publication || TextUtils.isEmpty(url)) {
                        return;
                    }
                    // The request joins the URL with the query of the spec whose width was set
                    // above.
                    Glide.with(getContext()).load(ImageRequests.create(url, spec.getQuery())).into(view);
                }, Functions.emptyConsumer()));
    }

    /** Adapter over the publication's issues; newspapers holds Publication entries. */
    public class NewspapersAdapter extends RecyclerView.Adapter<NewspaperHolder> {
        /**
         * Raw list. An entry that is not a Publication binds with no image and no description, and
         * its tap reaches only the Listener, with null.
         */
        public List newspapers = new ArrayList();

        @NonNull
        @Override
        public NewspaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // FIT_CENTER with adjustViewBounds off keeps the slot at the size the layout params
            // give it and fits the cover inside that slot.
            image.setAdjustViewBounds(false);
            return new NewspaperHolder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull NewspaperHolder holder, int position) {
            Object item = newspapers.get(position);
            Publication publication = item instanceof Publication ? (Publication) item : null;
            // 8dp side margin in pixels; at density 2.0 it is 16px on each side, so neighbouring
            // covers sit 32px apart.
            int margin = (int) (getResources().getDisplayMetrics().density * 8);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT,
                    itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(margin, 0, margin, 0);
            holder.image.setLayoutParams(params);
            // The tag must be set before loadThumbnail. Its subscriber compares the tag with the
            // publication by identity and drops URLs for a view that has since been rebound.
            holder.image.setTag(publication);
            holder.image.setContentDescription(publication != null ? publication.title : null);
            holder.image.setOnClickListener(v -> onItemClick(publication));
            loadThumbnail(holder.image, publication);
        }

        @Override
        public int getItemCount() {
            // The list field is public and can be set to null; that case counts as empty.
            return newspapers == null ? 0 : newspapers.size();
        }
    }

    public static class NewspaperHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public NewspaperHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder makes the ImageView itself the item view.
            this.image = (ImageView) itemView;
        }
    }
}
