package combiners

import app.articles2.ArticleDialog
import com.google.gson.JsonElement
import io.reactivex.functions.BiFunction

/**
 * Combines the collections holding an article with all of the reader's collections: the popup
 * keeps the full list and names the article's ones from it.
 */
class CollectionsZipper(private val dialog: ArticleDialog) : BiFunction<JsonElement, JsonElement, JsonElement> {

    override fun apply(articleCollections: JsonElement, allCollections: JsonElement): JsonElement {
        dialog.socialJson = allCollections
        dialog.setSocialUsers(articleCollections.asJsonArray, allCollections)
        return allCollections
    }
}
