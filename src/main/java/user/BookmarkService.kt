package user

import android.content.Context

/**
 * The articles the reader bookmarked, by article id, kept in the app's preferences.
 */
class BookmarkService(context: Context) {
    private val preferences = context.getSharedPreferences("bookmarks", Context.MODE_PRIVATE)

    fun isBookmarked(articleId: String): Boolean = preferences.contains(articleId)

    fun add(articleId: String) {
        preferences.edit().putLong(articleId, System.currentTimeMillis()).apply()
    }

    fun remove(articleId: String) {
        preferences.edit().remove(articleId).apply()
    }

    /** The bookmarked article ids, the most recent first. */
    fun all(): List<String> =
        preferences.all.entries.sortedByDescending { it.value as? Long ?: 0L }.map { it.key }
}
