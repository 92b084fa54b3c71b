package app.autotranslate

/**
 * The reading views that automatic translation can be switched on for separately.
 */
enum class ViewMode {
    ARTICLE_DETAILS,
    TEXT_VIEW
}
