package app.preferences.model

/**
 * One row of a preference list: a title over a summary made of two parts. Rows with the same id
 * are the same item; equal rows need no rebinding.
 */
data class PreferenceItem(
    val id: String,
    val title: String?,
    val primarySummary: String?,
    val secondarySummary: String?
)
