package home.feed

import android.view.View
import app.feed.adapter.ArticleFlowHolder

/** An article card of the RSS feed and of the saved articles. */
class RssArticleViewHolder(itemView: View) : ArticleFlowHolder(itemView)
