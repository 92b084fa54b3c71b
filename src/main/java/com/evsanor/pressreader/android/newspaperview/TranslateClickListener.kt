package com.evsanor.pressreader.android.newspaperview

import app.articles2.ArticleDialog
import app.menu.MenuItem2
import app.translate.TranslationLanguagePicker
import articles.Article

/**
 * The translate item: the popup closes and the reader picks a language for the article. The pick
 * is remembered as the translation language and goes to the dialog's translation listener, or
 * without one the article is opened again to show it.
 */
class TranslateClickListener(private val dialog: ArticleDialog, private val article: Article?) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val picker = TranslationLanguagePicker(dialog.themedContext, null)
        picker.article = article
        picker.viewMode = dialog.source
        picker.listener = dialog.translationListener ?: TranslationLanguagePicker.LanguageSelectedListener {
            val selected = article ?: return@LanguageSelectedListener
            dialog.presenter?.openArticle(selected.id ?: selected.getArticleId(), selected.footer?.number ?: 0)
        }
        picker.showTranslationDialog()
    }
}
