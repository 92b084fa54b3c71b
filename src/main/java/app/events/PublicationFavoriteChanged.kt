/*
 * Data-class event holding the Publication whose favourite state changed.
 */
package app.events

import com.evsanor.pressreader.android.core.catalog.Publication

data class PublicationFavoriteChanged(
    val newspaper: Publication
)
