/*
 * Adapts tag panel and page view callbacks to an untyped target. Tag and page selections require
 * the target to be a TagsSection, and interest picks require an ArticleListener; a target of the
 * wrong kind throws ClassCastException.
 */
package app.feed.adapter

import app.bus.EventBus
import app.collections.BaseCollectionAdapter
import app.feed.events.TagsChangedEvent
import articles.InterestTag
import app.feed.ArticleListener
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import com.evsanor.pressreader.android.view.PagesView

class TagsAndPagesListener(
    private val target: Any
) : TagsPanel.Listener, PagesView.SelectionListener {
    override fun onTagsChanged(set: MutableSet<Int>) {
        with(target as BaseCollectionAdapter.TagsSection) {
            // Clearing and refilling keeps the outer adapter's set object. Doing it before
            // updateTags and the event means readers of selectedTags see the new selection.
            outer.selectedTags.run {
                clear()
                addAll(set)
            }
            updateTags(set)
            EventBus.instance.post(TagsChangedEvent())
        }
    }

    /**
     * A page selection changes the section's selected tags the same way a tag selection does.
     */
    override fun onPagesSelected(pages: Set<Int>) {
        onTagsChanged(pages.toMutableSet())
    }

    override fun onInterestSelected(model: InterestTag) {
        with(target as ArticleListener) {
            onSectionClick(HomeFeedSection(model))
        }
    }
}
