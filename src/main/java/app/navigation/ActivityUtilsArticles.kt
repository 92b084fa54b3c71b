package app.navigation

import android.app.Activity
import articles.Article
import languages.LanguageCatalog
import openers.SearchResultOrigin

/**
 * Opens the article view of the activity's router, in the translation of [entry] (null for the
 * original). [openListener] names where the article was found; the article view takes no such
 * listener, so it is not passed on.
 */
fun ActivityUtils.openArticle(activity: Activity, entry: LanguageCatalog.LanguageOption?, article: Article?, openListener: SearchResultOrigin?) {
    openArticleView(ActivityUtils.getRouterFragment(activity), entry, null, false, false, article, null, null)
}
