/*
 * Binds feed section headers: the title always, and for HomeFeedSectionHeader models also a
 * subtitle, an icon and an accent color for the icon and the side stripe. The companion maps a
 * section's type and topic name to a drawable, but maps only the topic name to a color, so the two
 * can disagree. For example, a type 0 section named Sports gets the top icon tinted with the
 * Sports color. For headers of any other class, only the title and subtitle are set, and the icon
 * and stripe are not touched.
 */
package app.feed.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.feed.model.HomeFeedSectionHeader
import app.feed.model.SectionHeader
import app.articles2.ArticleSource2
import app.reading.PageSizer
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import androidx.core.graphics.drawable.DrawableCompat

class SectionHeaderViewHolder2(itemView: View) : ParallaxViewHolder<Article>(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val subTitleView: TextView = itemView.findViewById(R.id.sub_title)
    private val iconView: ImageView = itemView.findViewById(R.id.title_icon)
    private val stripeView: View = itemView.findViewById(R.id.title_stripe)

    companion object IconResolver {
        // Type 6 picks an icon by topic name, with Tech and Technology sharing one icon. Types 0,
        // 7 and 4 have fixed icons whatever the topic. Any other type, or type 6 with an unlisted
        // topic, returns null.
        @DrawableRes
        fun getIconResource(type: Int, topicName: String?): Int? {
            return when (type) {
                6 -> when (topicName) {
                    "Science" -> R.drawable.ic_science
                    "Technology",
                    "Tech" -> R.drawable.ic_technology_filled
                    "Sports" -> R.drawable.ic_sports
                    "Politics" -> R.drawable.ic_politics_filled
                    "Business" -> R.drawable.ic_business
                    "Health" -> R.drawable.ic_health_filled
                    "Entertainment" -> R.drawable.ic_entertainment
                    "Arts" -> R.drawable.ic_art_filled
                    "Editorial" -> R.drawable.ic_editorial
                    "International" -> R.drawable.ic_international
                    "Recommended" -> R.drawable.ic_readerchoice_filled
                    else -> null
                }
                0 -> R.drawable.ic_top_filled
                7 -> R.drawable.ic_topic_filled
                4 -> R.drawable.ic_readerchoice_filled
                else -> null
            }
        }

        // Only the topic name decides the color. Listed topics get fixed ARGB values; every other
        // name, including null and topics such as Science that do have an icon, falls back to
        // colorPrimary.
        @ColorInt
        fun getAccentColor(topicName: String?, context: Context): Int {
            return when (topicName) {
                "Tech",
                "Technology" -> -14242336
                "Sports" -> -11611268
                "Business" -> -15968098
                "Entertainment" -> -9677098
                "Editorial" -> -1141993
                "International" -> -3407872
                else -> context.resources.getColor(R.color.colorPrimary)
            }
        }
    }

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        val sectionHeader = model as SectionHeader

        titleView.text = sectionHeader.title

        // These defaults stay for headers that are not HomeFeedSectionHeader, but then hasSection
        // is false and the icon block below is skipped.
        var iconType = -1
        var topicName: String? = null
        var subTitle: String? = null
        val hasSection = sectionHeader is HomeFeedSectionHeader

        if (sectionHeader is HomeFeedSectionHeader) {
            sectionHeader.homeFeedSection.let {
                subTitle = it.subtitle
                iconType = it.type
                topicName = it.name
            }
        }
        // TextUtils.isEmpty treats both null and an empty string as no subtitle.
        val hasSubtitle = !TextUtils.isEmpty(subTitle)
        subTitleView.apply {
            visibility = if (hasSubtitle) View.VISIBLE else View.GONE
            text = subTitle
        }
        (titleView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Without a subtitle, the title gets a 4 dp top margin converted by density, which is
            // 8 px at density 2.0; with a subtitle, the margin is 0.
            topMargin = ((if (hasSubtitle) 0 else 4) * DeviceTypes.density).toInt()
        }

        if (hasSection) {
            // Example: type 6 with topic Weather yields no icon, so the icon is hidden and the
            // stripe takes colorPrimary instead of a topic color.
            IconResolver.getIconResource(iconType, topicName)?.let {
                iconView.setImageResource(it)
                iconView.visibility = View.VISIBLE
                // tint the icon and the stripe with the topic's accent color
                val accentColor = IconResolver.getAccentColor(topicName, itemView.context)
                DrawableCompat.setTint(iconView.drawable, accentColor)
                stripeView.setBackgroundColor(accentColor)
            } ?: run { // hide the icon field if not there to display
                val color = itemView.resources.getColor(R.color.colorPrimary)
                stripeView.setBackgroundColor(color)
                iconView.visibility = View.GONE
            }
        }
    }

    override fun bindItem() {
        // do nothing
    }
}
