package com.evsanor.pressreader.android.reading.nativeflow.dialog

import android.content.Context
import app.actions.ArticleActionCallbacks
import app.actions.PresenterBuilder
import app.articles2.ArticleDialog
import app.navigation.ActivityUtils
import articles.Article

/**
 * The menu of one article on its own: the article menu (an [ArticleDialog]) of the article's
 * issue, over the screen's content.
 */
class ArticleMenuDialog(private val context: Context, private val article: Article) {

    fun show() {
        val activity = ActivityUtils.getActivity(context) ?: return
        val builder = PresenterBuilder(activity)
        builder.article = article.issue
        builder.listener = ArticleActionCallbacks()
        val dialog = builder.build() as ArticleDialog
        dialog.setAnchor(activity.findViewById(android.R.id.content))
        dialog.showActionMenu(article, null, true, false, true, 0, 0, article.footer?.number ?: 0, true, true, article.issue != null)
    }
}
