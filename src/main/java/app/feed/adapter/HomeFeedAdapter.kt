/*
 * Builds feed view holders: type 1 gets a section header straight from its factory, and types 2
 * and 101–106 get the base holder with a bookmark updater attached.
 */
package app.feed.adapter

import android.view.ViewGroup

class HomeFeedAdapter() : ViewHolderFactory() {

    override fun createViewHolder(group: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        if (viewType == 1) return SectionHeaderViewHolder.FACTORY.createView(group)

        val vh = super.createViewHolder(group, viewType)

        return when(viewType) {
            2,
            101,
            102,
            103,
            104,
            105,
            106 -> vh.apply { withBookmarkUpdater() }
             else -> vh
        }
    }
}
