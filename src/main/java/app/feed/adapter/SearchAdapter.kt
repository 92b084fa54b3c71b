/*
 * Creates view holders for search results. Section headers use the shared factory. Every article
 * code gets a detailed holder on tablets and a title-and-image holder on phones, and other codes
 * go to the base factory.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.camdennews.android.R

class SearchAdapter constructor(private val tablet: Boolean) : ViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        when (viewType) {
            1 -> return SectionHeaderViewHolder.FACTORY.createView(parent)
            // Code 104 is treated like the other article codes here, with no separate image
            // layout.
            2, 101, 102, 103, 104, 105, 106 -> return if (tablet) DetailedArticleHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.search_tablet_article, parent, false))
            else TitleImageHolder(LayoutInflater.from(parent?.context)
                    .inflate(R.layout.search_phone_article, parent, false))
        }

        return super.createViewHolder(parent, viewType)
    }

}
