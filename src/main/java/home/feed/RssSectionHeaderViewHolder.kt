package home.feed

import android.view.View
import app.feed.adapter.SectionHeaderViewHolder

/** The header above a section of the RSS feed. */
class RssSectionHeaderViewHolder(itemView: View) : SectionHeaderViewHolder(itemView)
