/*
 * Lays out one or more page thumbnails. For a single page, populate clears the view and places a
 * fit-centred image in an elevated card. For several pages it builds a RecyclerView whose adapter
 * rebuilds each card through createPageView on every bind. createPageView resolves the thumbnail
 * base URL from the active service, sizes the image from the page model capped at
 * MAX_PREVIEW_HEIGHT, loads it with Glide, and can add an issue title and date label over the
 * bottom. outerPaddingNeeded must be set before populate to affect the list spacing.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import app.feed.ArticleListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import app.common.NetworkUtils;
import app.common.UrlBuilder;

import decorations.GridSpacingDecoration;
import decorations.SpacingDecoration;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

import app.feed.adapter.PageClickListener;

import app.ads2.ActiveServiceHolder;
import app.ads2.DeviceTypes;

import images.ViewImageRecycler;

import java.util.List;

import pages.PageItem;

import app.reading.PageSizer;

import app.account4.ImageUrlRepository;

import app.ui.overlay.BaseItemViewHolder;
import app.ui.overlay.RecyclingAdapter;

public class PageSetView extends FrameLayout {

	/**
	 * Computed once from screen density when the class loads; caps both the image height and the
	 * list height.
	 */
	public static final int MAX_PREVIEW_HEIGHT = (int) (400 * DeviceTypes.density);
	public final UrlBuilder imageUrlBuilder = new UrlBuilder();
	/**
	 * Read only in populate, so a change takes effect on the next populate call.
	 */
	public boolean outerPaddingNeeded = true;
	public ArticleListener selectionCallback;
	public ImageView singlePageView;

	public PageSetView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns null without adding anything when offline, when there is no active service, or when
	 * the thumbnail base URL is empty.
	 */
	public final ImageView createPageView(PageItem pageModel, boolean fitCenter, boolean showBottomBar,
	                                      PageSizer pageSizer, ViewGroup container) {
		final ImageView pageView;
		final Service service = ActiveServiceHolder.getActiveService();

		String baseUrl = null;
		if (NetworkUtils.isConnected() && (service != null)) {
			baseUrl = ImageUrlRepository.getThumbnailUrls(service).blockingGet();
		}

		if (TextUtils.isEmpty(baseUrl)) {
			return null;
		}

		pageView = new ImageView(getContext());

		// figure previewWidth and actualHeight
		int previewWidth;
		int actualWidth = pageModel.pageWidth;
		// Fit-centred previews take the sizer's maximum width minus the container's horizontal
		// padding and 30 dp; list items take the model's display width.
		if (fitCenter) {
			previewWidth = pageSizer.maxWidth - container.getPaddingLeft() - container.getPaddingRight() - (int) (30 * DeviceTypes.density);
		} else {
			previewWidth = pageModel.displayWidth;
		}
		// Height is previewWidth divided by the page width, times the model's aspect ratio.
		// Example: display width 200, page width 1000 and aspect ratio 2000 give 400.
		int actualHeight = (int) (((float) previewWidth) / ((float) actualWidth) * pageModel.getAspectRatio());
		int previewHeight = actualHeight;
		// Above the cap the height is clamped. List items also shrink their width by the same
		// ratio to keep proportions, while fit-centred ones keep their width and rely on
		// FitCenter. Example with a cap of 400: height 800 and width 200 become 400 by 100.
		if (actualHeight > MAX_PREVIEW_HEIGHT) {
			previewHeight = MAX_PREVIEW_HEIGHT;
			if (!fitCenter) {
				previewWidth = (int) (((float) previewHeight) / ((float) actualHeight) * ((float) previewWidth));
			}
		}

		// The URL asks for the page at its full width; the decode size is set separately below.
		String imageUrl = imageUrlBuilder.buildUrl(baseUrl, new UrlBuilder.UrlParameters(pageModel.cid, pageModel.pageNumber, null, pageModel.dateAsString, pageModel.version, null, actualWidth, null, pageModel.ticket));

		RequestBuilder<Drawable> requestBuilder = Glide.with(pageView.getContext())
			.load(imageUrl);
		// Fit-centred images get a FitCenter transform; list images are decoded at exactly the
		// preview size through override.
		if (fitCenter) {
			requestBuilder.apply(RequestOptions.bitmapTransform(new FitCenter()));
		} else {
			requestBuilder
				.apply(new RequestOptions().override(previewWidth, previewHeight));
		}
		requestBuilder.into(pageView);

		container.addView(pageView, new LinearLayout.LayoutParams(previewWidth, previewHeight));

		// add a label for footer if needed
		if (showBottomBar) {
			final View footerView = LayoutInflater.from(pageView.getContext()).inflate(R.layout.page_set_bottom_label, null);
			((TextView) footerView.findViewById(R.id.issue))
				.setText(pageModel.issueTitle);

			((TextView) footerView.findViewById(R.id.issue_date))
				.setText(pageModel.issueDateLabel);

			// The label spans the preview width, is 40 dp tall and uses bottom gravity, so it
			// overlays the lower edge of the page image inside the container.
			LayoutParams labelLayoutParams = new LayoutParams(previewWidth, (int) (40 * DeviceTypes.density));
			labelLayoutParams.gravity = Gravity.BOTTOM;
			container.addView(footerView, labelLayoutParams);
		}

		pageView.setOnClickListener(new PageClickListener(this, pageModel, 1));
		return pageView;
	}

	public final void populate(List<PageItem> pages, int maxHeight, boolean isRtl, boolean showBottomBar,
	                           ArticleListener listener, PageSizer pageSizer) {
		// Previous content is removed on every call; an empty list leaves the view empty with only
		// the callback updated.
		removeAllViews();
		selectionCallback = listener;
		if (pages.isEmpty()) {
			return;
		}

		if (pages.size() == 1) {
			final CardView container = new CardView(getContext());
			final int radius = (int) (2 * DeviceTypes.density);
			ViewCompat.setElevation(container, radius);
			container.setUseCompatPadding(true);
			addView(container);
			// Stores null when createPageView returns early.
			singlePageView = createPageView(pages.get(0), true, showBottomBar, pageSizer, container);
			return;
		}
		final RecyclerView pageList = new RecyclerViewEx(getContext(), null);
		final LinearLayoutManager layoutManager = new PageSetLayoutManager(getContext());

		// Right-to-left reverses item order through the layout manager, and the same flag goes to
		// the spacing decoration.
		layoutManager.setReverseLayout(isRtl);
		pageList.setLayoutManager(layoutManager);
		pageList.setAdapter(new PageSetAdapter(pages, pageSizer));
		if (outerPaddingNeeded) {
			pageList.addItemDecoration(new SpacingDecoration(isRtl, (int) (20 * DeviceTypes.density), pages));
		} else {
			pageList.addItemDecoration(new GridSpacingDecoration(isRtl, (int) (20 * DeviceTypes.density), pages));
		}
		// Clamps the list height, then adds 20 dp to match the decoration spacing.
		if (maxHeight > MAX_PREVIEW_HEIGHT) {
			maxHeight = MAX_PREVIEW_HEIGHT;
		}
		addView(pageList,
			new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, maxHeight + (int) (20 * DeviceTypes.density)));
	}

	public void setOuterPaddingNeeded(boolean outerPaddingNeeded) {
		this.outerPaddingNeeded = outerPaddingNeeded;
	}

	public final class PageViewHolder extends BaseItemViewHolder {

		public ImageView pageImage;
		public CardView card;

		public PageViewHolder(View itemView) {
			super(itemView);
			card = (CardView) itemView;
			final int radius = (int) (4 * DeviceTypes.density);
			ViewCompat.setElevation(card, radius);
		}

		@Override
		public final void bindItem() {
			// Recycles the image view created by the previous bind, if there was one.
			if (pageImage != null) {
				ViewImageRecycler.recycle(PageSetView.this.getContext(), pageImage);
			}
		}
	}

	public final class PageSetAdapter extends RecyclingAdapter {

		public List<PageItem> items;
		public PageSizer layoutConfig;

		public PageSetAdapter(List<PageItem> items, PageSizer layoutConfig) {
			this.items = items;
			this.layoutConfig = layoutConfig;
		}

		@Override
		public final int getItemCount() {
			// A null list yields zero items.
			return items != null ? items.size() : 0;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new PageViewHolder(new CardView(PageSetView.this.getContext()));
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PageViewHolder holder = (PageViewHolder) viewHolder;
			// Each bind clears the card first, because createPageView adds children to it; only
			// position 0 gets the bottom label.
			holder.card.removeAllViews();
			holder.pageImage = createPageView(items.get(position), false, position == 0, layoutConfig, holder.card);
		}
	}
}
