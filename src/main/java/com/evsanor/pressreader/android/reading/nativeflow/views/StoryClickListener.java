/*
 * Click listener that reports the story captured at construction to the listener's onStoryClick,
 * whichever view was clicked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.view.View;

import articles.Article;

import clicks.ClickListenerBase;

public final class StoryClickListener extends ClickListenerBase {

	public final RelatedStoriesView.OnStoryClickListener listener;
	public final Article story;

	public StoryClickListener(RelatedStoriesView.OnStoryClickListener listener, Article story) {
		super();
		this.listener = listener;
		this.story = story;
	}

	@Override
	public final void onClicked(View view) {
		this.listener.onStoryClick(this.story);
	}
}
