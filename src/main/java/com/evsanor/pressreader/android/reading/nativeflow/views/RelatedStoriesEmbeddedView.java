/*
 * Embedded variant of the related-stories strip that drops per-card click listeners and resolves
 * taps from raw touch events instead. bindStories keeps the stories and listener.
 * onInterceptTouchEvent maps a short tap's position onto the child views of storiesContainer to
 * pick a story, skipping taps that land on a story's context-menu view. Interception always
 * returns false, so children and scrolling still receive every event.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;

import articles.Article;

import com.evsanor.camdennews.android.R;

import java.util.List;

import app.ui.overlay.AnchorRectUtils;

public class RelatedStoriesEmbeddedView extends RelatedStoriesView {

	public long lastTouchTime;
	private float downX, downY;
	public List<Article> storyList;

	public RelatedStoriesView.OnStoryClickListener storyClickListener;

	public RelatedStoriesEmbeddedView(@NonNull Context context) {
		super(context);
	}

	public RelatedStoriesEmbeddedView(@NonNull Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelatedStoriesEmbeddedView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public final void bindStories(List<Article> stories, int width, OnStoryClickListener listener) {
		// Kept so a tap can be mapped back to a story by child index; the index matches list order
		// because the base class adds one child per story in order.
		storyList = stories;
		storyClickListener = listener;
		super.bindStories(stories, width, listener);
	}

	@Override
	public final void bindClickListener(OnStoryClickListener listener, Article story, View titleView) {
		// no-op
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				lastTouchTime = System.currentTimeMillis();
				downX = event.getX();
				downY = event.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A mostly horizontal drag stops the parent from intercepting, so the strip can
				// scroll sideways.
				if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// a short tap opens the story under it unless it hit that story's context menu
				long delta = System.currentTimeMillis() - lastTouchTime;
				// Only the time since ACTION_DOWN is checked, not the distance moved, so any
				// gesture ending within 500 ms counts as a tap.
				if (delta <= 500) {
					Rect rect = AnchorRectUtils.getRelativeRect(storiesContainer, this);
					// Converts the touch into storiesContainer coordinates by adding the
					// horizontal scroll offset and subtracting the container's offset within this
					// view. Example: x 120, scroll 300 and left offset 16 give 404. Requires the
					// container's parent to be a HorizontalScrollView.
					int offsetX = ((HorizontalScrollView) storiesContainer.getParent()).getScrollX() - rect.left;
					int offsetY = -rect.top;
					Point point = new Point((int) (event.getX() + offsetX), (int) (event.getY() + offsetY));
					for (int i = 0; i < storiesContainer.getChildCount(); i++) {
						ViewGroup storyView = (ViewGroup) storiesContainer.getChildAt(i);
						if (point.x >= storyView.getLeft() && point.x <= storyView.getRight()) {
							int x = point.x - storyView.getLeft(), y = point.y - storyView.getTop();
							boolean clickOnContextMenu;
							View contextMenu = storyView.findViewById(R.id.related_contextMenu);
							if (contextMenu == null) {
								clickOnContextMenu = false;
							} else {
								Rect contextMenuRect = AnchorRectUtils.getRelativeRect(contextMenu, storyView);
								clickOnContextMenu = contextMenuRect.contains(x, y);
							}
							if (!clickOnContextMenu) {
								storyClickListener.onStoryClick(storyList.get(i));
							}
							break;
						}
					}
				}
				break;
			}
		}
		return false;
	}
}
