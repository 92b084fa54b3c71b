/*
 * Turns an integer view type into a newly built row holder for a feed list, pairing each accepted
 * type with one layout resource and one holder class. Every call to createViewHolder inflates a
 * fresh view from the parent's context with attachToRoot false, wraps it in the matching holder
 * and returns it as a ParallaxViewHolder; nothing is cached or shared between calls. The accepted
 * types fall into bands: negative loading rows, small single-row types, 101–106 card rows, and
 * 2xx, 3xx and 4xx composite rows whose layouts are named for two, three and four columns. Two
 * values at the top of the Int range close the table, and any other type throws.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.holders.FiveArticleViewHolder
import app.article.holders.FourArticleViewHolder
import app.article.holders.OneArticleViewHolder
import app.article.holders.SixArticleViewHolder
import app.article.holders.ThreeArticleViewHolderA
import app.article.holders.ThreeArticleViewHolderB
import app.article.holders.MixedArticleViewHolder
import app.article.holders.ThreeArticleAltViewHolder
import app.article.holders.ThreeArticleViewHolderC
import app.article.holders.TwoArticleViewHolderA
import app.article.holders.TwoArticleViewHolderB
import app.article.holders.TwoArticleViewHolderC
import app.article.holders.ArticlePairViewHolder
import app.article.holders.ArticleTripleViewHolder
import articlepreview.TwoColumnTwoArticlesHolder
import articlepreview.SingleArticleHolder
import articlepreview.TwoArticlesHolder
import articlepreview.ThreeArticlesAltHolder
import articlepreview.PreviewFourArticlesHolder
import articlepreview.FourArticlesHolder
import articlepreview.ThreeArticlesTwoImagesHolder
import articlepreview.SingleArticleAltHolder
import articlepreview.TwoArticlesAltHolder
import articlepreview.ThreeArticlesHolder
import articlepreview.TwoColumnTwoArticlesNoImagesAltHolder
import app.ui.articles.EightArticleHolder
import app.ui.articles.FiveArticleHolder
import app.ui.articles.FourArticleHolder
import app.ui.articles.FourArticleMixedHolder
import app.ui.articles.FourArticleStackHolder
import app.ui.articles.FourArticleGridHolder
import app.ui.articles.SixArticleHolder
import app.ui.articles.ThreeArticleWideHolder
import app.ui.articles.ThreeArticleCompactHolder
import app.ui.articles.ThreeArticleHolder
import app.ui.articles.ThreeArticleHolderA
import app.ui.articles.ThreeArticleHolderB
import app.ui.articles.ThreeArticleHolderC
import app.ui.articles.ThreeArticleHolderD
import app.ui.articles.ThreeArticleHolderE
import app.ui.articles.FourArticleHolder2
import com.evsanor.camdennews.android.R

/**
 * Factory class for creating ViewHolder instances based on the view type.
 */
open class ViewHolderFactory {
    
    /**
     * Both the class and this method are open, so a subclass can override createViewHolder to
     * accept extra view types and hand the rest to super. Callers must pass a non-null parent,
     * because most branches use parent!!, which throws NullPointerException on null. Each view is
     * inflated against parent with attachToRoot false, so it gets layout params suited to the
     * parent without being added to it, and attaching it is left to the list that shows the
     * holder.
     */
    open fun createViewHolder(parent: ViewGroup?, viewType: Int): ParallaxViewHolder<*> {
        // Each branch matches exact constant values, so the order of branches does not change
        // which holder is chosen, and the else branch is the only fallback. For example, viewType
        // 312 matches no other constant, so this call inflates article_composite_3column_5articles
        // and returns a FiveArticleViewHolder that wraps it.
        return when (viewType) {
            -4 -> ShowMoreHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.listview_loading_manual, parent, false))
            
            -3 -> ShowMoreHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.listview_loading_full, parent, false))
            
            -2 -> ShowMoreHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.listview_loading, parent, false))
            
            // Three distinct view types share one layout and one holder class, so the returned
            // holder gives no sign of whether 1, 10 or 12 was requested.
            1, 10, 12 -> HomeFeedSectionViewHolder(
                LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.article_homefeed_section, parent, false)
            )
            
            // Types 101 to 106 each map to a different home-feed or flow layout. Type 104 and type
            // 103 both use compact layouts, the first with an image, but they are wrapped in
            // different holder classes.
            104 -> ArticleViewHolder(
                LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_compact_image, parent, false)
            )
            
            // Type 102 pairs the small home-feed layout with ArticleCardHolder.
            102 -> ArticleCardHolder(
                LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_small, parent, false)
            )
            
            // Type 106 inflates article_flow_article, the same layout that type 2 uses, but wraps
            // it in a BareCardHolder rather than an ArticleFlowHolder.
            106 -> BareCardHolder(
                LayoutInflater.from(parent!!.context).inflate(R.layout.article_flow_article, parent, false)
            )
            
            // Type 105 pairs the inverted home-feed layout with PlainCardHolder.
            105 -> PlainCardHolder(
                LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_invert, parent, false)
            )
            
            // This holder's constructor takes a second argument, and every holder created for type
            // 103 receives null for it.
            103 -> CompactArticleViewHolder(
                LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.article_homefeed_compact, parent, false),
                null
            )
            
            // Type 11 falls numerically between the section types 10 and 12, yet it gets its own
            // continue layout and holder class instead of HomeFeedSectionViewHolder.
            11 -> ContinueSectionHolder(
                LayoutInflater.from(parent!!.context)
                    .inflate(R.layout.article_homefeed_section_continue, parent, false)
            )
            
            // Type 25 is the only branch that configures the holder after building it, so the
            // holder's nested list is ready before the holder is returned.
            25 -> {
                val holder = InterestsCarouselViewHolder(
                    LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.article_homefeed_section_interests, parent, false)
                )
                // Kotlin smart-casts parent to non-null after the parent!! above, so
                // parent.context needs no further check here. A horizontal, non-reversed
                // LinearLayoutManager makes the nested list scroll sideways, starting from its
                // first item.
                holder.recyclerView.layoutManager =
                    LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                // A new InterestsAdapter is built around this holder each time a type 25 holder is
                // created, so no two holders share an adapter instance.
                holder.recyclerView.adapter = InterestsAdapter(holder)
                // The last expression of a when branch block is its value, so this configured
                // holder is what the function returns for type 25.
                holder
            }
            
            // Types 5 through 9 each pair one layout with one holder, and the layout names do not
            // echo the holder names. When changing the layout for a type, look it up by the view
            // type rather than by the holder name.
            5 -> SpacerHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.search_nothing, parent, false))
            
            6 -> DividerHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.flow_end_stream, parent, false))
            
            7 -> GiftViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.campaign_issue_gift, parent, false))
            
            8 -> NewspaperHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.article_flow_page_set, parent, false))
            
            // Types 2 and 106 inflate the same article_flow_article layout, so any edit to that
            // layout affects rows built by both ArticleFlowHolder and BareCardHolder.
            2 -> ArticleFlowHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.article_flow_article, parent, false)
            )
            
            // Type 9 returns NewspaperViewHolder, a different class from the NewspaperHolder that
            // type 8 returns, even though the names are similar.
            9 -> NewspaperViewHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.pr_adblock, parent, false))
            
            // The recommended card is built in code rather than inflated
            14 -> {
                // Only the context is passed, not parent, so this view is not inflated against the
                // parent and gets none of the layout params that inflation would supply. parent
                // must still be non-null for parent!! to succeed.
                val view = RecommendedCardHolder.createRecommendedCardView(parent!!.context)
                RecommendedCardHolder(view)
            }
            
            // Type 24 pairs the section_header layout with DescriptionHeaderViewHolder.
            24 -> DescriptionHeaderViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.section_header, parent, false)
            )
            
            // Type 101 pairs the anchor layout with RelatedStoriesHolder and is the lowest value
            // in the 101–106 card band.
            101 -> RelatedStoriesHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.article_homefeed_anchor, parent, false))
            
            // Two column layouts (article_composite_2column)
            201 -> TwoColumnTwoArticlesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_2articles,
                    parent,
                    false
                )
            )
            202 -> SingleArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_1article,
                    parent,
                    false
                )
            )
            // Type 203 and type 211 inflate the same article_composite_2column_2articles_no_images
            // layout, so a change to that layout has to suit both TwoArticlesHolder and
            // TwoColumnTwoArticlesNoImagesAltHolder.
            203 -> TwoArticlesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_2articles_no_images,
                    parent,
                    false
                )
            )
            204 -> ThreeArticlesAltHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_3articles,
                    parent,
                    false
                )
            )
            205 -> PreviewFourArticlesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_4articles_1large_2small_images,
                    parent,
                    false
                )
            )
            // In the two-column band, the part of each layout name after the article count records
            // where the images go or whether there are any. Use that part to choose among types
            // that share an article count.
            206 -> ThreeArticlesTwoImagesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_3articles_2small_images,
                    parent,
                    false
                )
            )
            207 -> FourArticlesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_4articles,
                    parent,
                    false
                )
            )
            208 -> SingleArticleAltHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_1article_right_image,
                    parent,
                    false
                )
            )
            209 -> TwoArticlesAltHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_2articles_1image,
                    parent,
                    false
                )
            )
            210 -> ThreeArticlesHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_3articles_no_image,
                    parent,
                    false
                )
            )
            // Type 211 reuses type 203's layout with a different holder class.
            211 -> TwoColumnTwoArticlesNoImagesAltHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_2column_2articles_no_images,
                    parent,
                    false
                )
            )
            
            // Three column layouts (article_composite_3column)
            301 -> ThreeArticleViewHolderA(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles_no_image,
                    parent,
                    false
                )
            )
            302 -> ThreeArticleViewHolderB(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles_no_image_first_no_desc,
                    parent,
                    false
                )
            )
            // Every three-column holder is imported from app.article.holders, every two-column
            // holder from articlepreview, and every four-column holder from app.ui.articles. This
            // tells you where to find the class for a given 2xx, 3xx or 4xx type.
            303 -> ThreeArticleViewHolderC(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles,
                    parent,
                    false
                )
            )
            304 -> MixedArticleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles_center_image,
                    parent,
                    false
                )
            )
            305 -> ThreeArticleAltViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles_2images,
                    parent,
                    false
                )
            )
            306 -> OneArticleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_1article,
                    parent,
                    false
                )
            )
            // The letter suffixes on the two-article holders do not follow the type numbers. Type
            // 307 gets TwoArticleViewHolderC, 309 gets B and 310 gets A.
            307 -> TwoArticleViewHolderC(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_2articles_no_image,
                    parent,
                    false
                )
            )
            308 -> ArticlePairViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_2articles_right_image,
                    parent,
                    false
                )
            )
            309 -> TwoArticleViewHolderB(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_2articles_left_image,
                    parent,
                    false
                )
            )
            310 -> TwoArticleViewHolderA(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_2articles_center_image,
                    parent,
                    false
                )
            )
            311 -> FourArticleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_4articles_2images,
                    parent,
                    false
                )
            )
            312 -> FiveArticleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_5articles,
                    parent,
                    false
                )
            )
            313 -> SixArticleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_6articles,
                    parent,
                    false
                )
            )
            // Types 314 and 301 both inflate article_composite_3column_3articles_no_image, wrapped
            // in ArticleTripleViewHolder and ThreeArticleViewHolderA respectively, so an edit to
            // that layout reaches both.
            314 -> ArticleTripleViewHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_3column_3articles_no_image,
                    parent,
                    false
                )
            )
            
            // Four column layouts (article_composite_4column)
            401 -> ThreeArticleHolderE(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles,
                    parent,
                    false
                )
            )
            // Types 402 and 416 inflate the same article_composite_4column_4articles_noimages
            // layout, with FourArticleHolder and FourArticleHolder2 respectively.
            402 -> FourArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_4articles_noimages,
                    parent,
                    false
                )
            )
            403 -> FourArticleGridHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_4articles_4images,
                    parent,
                    false
                )
            )
            // The four-column three-article holders are lettered A to E, but the letters do not
            // follow the type numbers. Type 401 gets E, 404 gets D, and 413 to 415 get A to C.
            404 -> ThreeArticleHolderD(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_one_image_2_side,
                    parent,
                    false
                )
            )
            405 -> FiveArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_5articles_3images,
                    parent,
                    false
                )
            )
            406 -> FourArticleMixedHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_4articles_2images,
                    parent,
                    false
                )
            )
            407 -> FourArticleStackHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_4articles_2images_long,
                    parent,
                    false
                )
            )
            // Type 408 has the most articles in any composite layout name in this table: eight
            // articles, each with an image.
            408 -> EightArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_8articles_8images,
                    parent,
                    false
                )
            )
            409 -> SixArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_6articles_no_images,
                    parent,
                    false
                )
            )
            410 -> ThreeArticleWideHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_center_2_side,
                    parent,
                    false
                )
            )
            411 -> ThreeArticleCompactHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_center_2_side_one_row,
                    parent,
                    false
                )
            )
            // Type 412 is the plain no-image three-article layout. The types that follow vary it
            // by adding side images or a second column.
            412 -> ThreeArticleHolder(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_no_image,
                    parent,
                    false
                )
            )
            413 -> ThreeArticleHolderA(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_no_image_2_side_image,
                    parent,
                    false
                )
            )
            414 -> ThreeArticleHolderB(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_no_image_one_side_image,
                    parent,
                    false
                )
            )
            415 -> ThreeArticleHolderC(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_3articles_no_image_2_column,
                    parent,
                    false
                )
            )
            // Type 416 shares type 402's layout, so the two differ only in the holder class that
            // binds the same inflated views.
            416 -> FourArticleHolder2(
                LayoutInflater.from(parent?.context).inflate(
                    R.layout.article_composite_4column_4articles_noimages,
                    parent,
                    false
                )
            )

            // Int.MAX_VALUE - 1 is 2147483646, which sits at the top of the Int range far from
            // every other constant here. It maps to a debug string block layout with TextHolder.
            Int.MAX_VALUE - 1 -> TextHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.debug_string_block, parent, false))
            // Int.MAX_VALUE is 2147483647. Any value not listed reaches the else branch below and
            // throws IllegalArgumentException. For example, -1, 0 and 999 all fail, giving
            // messages such as "999 not implemented", because the negative types stop at -2 and
            // the numbered bands have gaps.
            Int.MAX_VALUE -> UnknownBlockHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.unknown_block, parent, false))
            
            else -> throw IllegalArgumentException("$viewType not implemented")
        }
    }
}
