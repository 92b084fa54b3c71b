package functions

import app.articles2.ArticleDialog
import com.google.gson.JsonElement
import combiners.CollectionsZipper
import io.reactivex.functions.BiFunction

/**
 * Zips the collections holding an article with all collections into the article popup, as
 * [CollectionsZipper] does; kind only tells the call sites apart.
 */
class ZipFunction(owner: ArticleDialog, val kind: Int) :
    BiFunction<JsonElement, JsonElement, JsonElement> by CollectionsZipper(owner)
