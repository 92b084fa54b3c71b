package model

/**
 * Where an issue's playback starts: the article of that title (headline, subtitle, byline or
 * title), or else the article of that id (0: none).
 */
data class IssueArgs(val name: String?, val articleId: Long)
