/*
 * Builds a horizontal row of related-story cards inside storiesContainer. For a null or empty list
 * bindStories hides the view. Otherwise it computes one title width from the available width and
 * inflates a card per story, filling the image, title, description, source line and time. It then
 * trims the description to the lines the title leaves. Card clicks go through bindClickListener,
 * which subclasses may override; initViews runs from every constructor so storiesContainer exists
 * before bindStories.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import articles.Article;
import articles.Issue;

import com.bumptech.glide.Glide;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.layout.ArticleSource;

import app.di4.AppContainer;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.feed.adapter.ArticleBinder;

import app.ads2.DeviceTypes;

import images.ArticleImageUrls;

import java.util.List;

import app.reading.StoryClickHandler;
import app.reading.TextStyles;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import androidx.core.content.res.ResourcesCompat;

public class RelatedStoriesView extends FrameLayout {

	public static final int DEFAULT_STATE = 0;
	public LinearLayout storiesContainer;

	public RelatedStoriesView(@NonNull Context context) {
		super(context);
		initViews();
	}

	public RelatedStoriesView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public RelatedStoriesView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Attaches the listener to the passed view; bindStories passes the whole inflated card here,
	 * not just the title.
	 */
	public void bindClickListener(OnStoryClickListener listener, Article story, View titleView) {
		titleView.setOnClickListener(new StoryClickListener(listener, story));
	}

	public void bindStories(List<Article> stories, int containerWidth, OnStoryClickListener listener) {
		// For null or empty input the view becomes GONE and the method returns before clearing, so
		// previous cards stay in the container.
		boolean visible = stories != null && stories.size() > 0;
		setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible) {
			return;
		}

		storiesContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(storiesContainer.getContext());
		// The cast requires this view to sit in a LinearLayout; its margins are subtracted from
		// the container width.
		LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) getLayoutParams();
		int itemMargin = getResources().getDimensionPixelOffset(R.dimen.feed_related_spacing);
		int availableWidth = containerWidth - listLayoutParams.leftMargin - listLayoutParams.rightMargin;
		int titleWidth;
		// Example with available width 1000 and margin 16: two or fewer stories give (1000 − 48) ×
		// 0.5 = 476, a phone with three gives 600 − 16 = 584, and a tablet with three gives (952 ×
		// 0.4) truncated to 380.
		if (stories.size() <= 2) {
			titleWidth = (int) ((availableWidth - itemMargin * 3) * 0.5);
		} else if (!DeviceTypes.isTablet()) {
			titleWidth = (int) ((availableWidth * 0.6)) - itemMargin;
		} else {
			titleWidth = (int) ((availableWidth - itemMargin * 3) * 0.4);
		}
		// Negative results from small widths are clamped to zero.
		titleWidth = Math.max(0, titleWidth);
		int i = 0;
		for (Article story : stories) {
			final View v = inflater.inflate(R.layout.article_homefeed_related_story, null);

			final TextView titleView = (TextView) v.findViewById(R.id.related_title);
			TextView descriptionView = (TextView) v.findViewById(R.id.related_description);
			TextView statusView = (TextView) v.findViewById(R.id.related_status);
			TextView timeView = (TextView) v.findViewById(R.id.related_time);
			Space titleSpace = (Space) v.findViewById(R.id.space);
			View contextMenu = v.findViewById(R.id.related_contextMenu);
			ImageView imageView = (ImageView) v.findViewById(R.id.image);
			if (imageView != null) {
				// Caches the first image on the story; a story with no images keeps whatever
				// firstImage already holds.
				if (story.getImages().isEmpty() == false) {
					story.firstImage = story.getImages().get(0);
				}

				if (story.firstImage != null) {
					// Cleared first so a card shows no earlier image while the new one loads.
					imageView.setImageDrawable(null);
					// Loads the 800-wide URL centre-cropped with a cross-fade, using a second
					// request for the full URL as the thumbnail.
					Glide.with(imageView)
						.load(ArticleImageUrls.sizedUrl(null, story.firstImage, 800))
						.apply(RequestOptions.bitmapTransform(new CenterCrop()))
						.transition(DrawableTransitionOptions.withCrossFade())
						.thumbnail(Glide.with(imageView)
							.load(ArticleImageUrls.fullUrl(null, story.firstImage))
							.apply(RequestOptions.bitmapTransform(new CenterCrop())))
						.into(imageView);
				}
			}

			TextStyles.INSTANCE.applyBoldCaption(titleView);
			if (descriptionView != null) {
				// Description size is the scaled text size plus 16 sp.
				descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextStyles.INSTANCE.getScaledTextSize() + 16);
				if (!AppContainer.current().getAppConfiguration().features.disableCustomFonts) {
					descriptionView.setTypeface(ResourcesCompat.getFont(descriptionView.getContext(), R.font.merriweather));
				}
			}
			TextStyles.INSTANCE.applySmallText(timeView);

			titleView.setText(story.getTitleBlock(true) != null ? story.getTitleBlock(true).text : "");
			final Issue issue = story.issue;
			// Issue stories show the issue subtitle and byline; otherwise a source supplies the
			// creator name and created date; with neither, both texts are cleared.
			if (issue != null) {
				if (statusView != null) {
					ArticleBinder.INSTANCE.bindSubtitle(issue, statusView, false);
				}

				if (timeView != null) {
					timeView.setText(ArticleBinder.INSTANCE.buildByline(getContext(), story.issue));
				}

			} else {
				final ArticleSource source = story.source;
				if (source != null) {
					if (statusView != null) {
						statusView.setText(source.getCreatorName());
					}

					if (timeView != null) {
						timeView.setText(ArticleBinder.INSTANCE.formatDateLabel(getContext(), story.source.getCreated()));
					}

				} else {
					if (statusView != null) {
						statusView.setText((CharSequence) null);
					}
					timeView.setText((CharSequence) null);
				}
			}

			// Measures the title at titleWidth to count its lines, and the description gets what
			// is left of four lines. Example: a two-line title leaves two description lines, while
			// four or more lines hide the description and show the spacer.
			StaticLayout textLayout = new StaticLayout(story.getTitleBlock(true) != null ? story.getTitleBlock(true).text : "", titleView.getPaint(), titleWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, true);
			int maxLines = 4 - textLayout.getLineCount();
			if (maxLines > 0) {
				descriptionView.setVisibility(View.VISIBLE);
				titleSpace.setVisibility(View.GONE);
				descriptionView.setMaxLines(maxLines);
				descriptionView.setText(story.getTextPreview());
			} else {
				descriptionView.setVisibility(View.GONE);
				titleSpace.setVisibility(View.VISIBLE);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			// Every card except the last gets a right margin.
			if (i < stories.size() - 1) {
				params.rightMargin = itemMargin;
			}
			titleView.requestLayout();

			// Offsets each card by a few pixels that decrease with position: three stories get 3,
			// 2 and 1.
			v.setTranslationX(stories.size() - i);
			storiesContainer.addView(v, params);

			final Article story2 = story;

			if (contextMenu != null) {
				// The context-menu view gets its own handler, and the rest of the card goes
				// through bindClickListener.
				contextMenu.setOnClickListener(new StoryClickHandler(listener, story));
			}
			bindClickListener(listener, story2, v);
			++i;
		}
	}

	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.article_homefeed_related_stories_view, this);
		storiesContainer = findViewById(R.id.related_stories_list);
	}

	public interface OnStoryClickListener {
		void onStoryClick(Article story);
		void onStoryContextMenuClick(Article story, View anchor);
	}
}
