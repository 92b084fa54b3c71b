package com.evsanor.pressreader.android.publications.model

/**
 * A title's favorite flag as the screen shows it: whether it is a favorite, the title's name, and
 * whether the server has confirmed the change (false while the request is still running).
 */
data class FavoriteStatus(
    val isFavorite: Boolean,
    val name: String,
    val confirmed: Boolean
)
