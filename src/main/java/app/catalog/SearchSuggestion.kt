/*
 * Closed set of rows a search suggestion list can show. Named entries carry text, and singleton
 * markers stand for fixed rows. Being sealed, the hierarchy allows exhaustive when expressions.
 */
package app.catalog

import com.google.gson.JsonObject

sealed class SearchSuggestion {

    open class SuggestionMarker : SearchSuggestion()

    open class NamedSuggestion(open val name: String) : SearchSuggestion()

    data class HistoryItem(override val name: String) : NamedSuggestion(name)

    data class TrendingItem(override val name: String) : NamedSuggestion(name) {

        /**
         * Throws if the JSON object has no name member.
         */
        constructor(jsonData: JsonObject) : this(
            jsonData.get("name").asString
        )
    }

    data class StorySuggestionItem(override val name: String) : NamedSuggestion(name)

    object ClearHistoryItem : SuggestionMarker()

    object NoResultsSuggestion : SuggestionMarker()

    object LoadingSuggestion : SuggestionMarker()

    /** The heading above the story suggestions. */
    object StoriesHeader : SuggestionMarker()
}
