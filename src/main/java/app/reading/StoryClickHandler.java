package app.reading;

import android.view.View;

import articles.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

/**
 * Opens the context menu of a related story, anchored at the clicked view.
 */
public final class StoryClickHandler implements View.OnClickListener {
    public final RelatedStoriesView.OnStoryClickListener listener;
    public final Article story;

    public StoryClickHandler(RelatedStoriesView.OnStoryClickListener listener, Article story) {
        this.listener = listener;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        listener.onStoryContextMenuClick(story, view);
    }
}
