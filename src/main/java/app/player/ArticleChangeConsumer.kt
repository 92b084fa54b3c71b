/*
 * Handles each playback event by storing its track on the view model and announcing the article
 * change. When the provider's page index has moved, it emits a section change. It then emits a
 * toolbar subtitle built from the track date, adding the title when the page maps to an issue.
 */
package app.player

import playback.PlaybackEvent
import app.radio.PlaybackSource
import com.evsanor.camdennews.android.R
import java.text.SimpleDateFormat
import java.util.Locale
import io.reactivex.functions.Consumer
import timber.log.Timber

class ArticleChangeConsumer(
    private val owner: PlayerViewModel,
    private val provider: PlaybackSource,
) : Consumer<Any> {

    override fun accept(obj: Any) {
        // Anything other than a PlaybackEvent throws ClassCastException here.
        val event = obj as PlaybackEvent
        owner.currentTrack = event.track
        owner.publish(PlayerEvent.ArticleChanged(event))

        // Comparing with currentIndex keeps repeated events for the same page from emitting the
        // section again.
        if (owner.currentIndex != provider.pageCount && provider.issues != null &&
            provider.pageCount in provider.issues.indices
        ) {
            val model = provider.issues[provider.pageCount]
            owner.emit(PlayerToolbarChange.SectionChanged(model))
            owner.currentIndex = provider.pageCount
        }

        val formattedDate = event.track.date?.let {
            SimpleDateFormat(owner.services.context.getString(R.string.date_format_1), Locale.getDefault()).format(
                event.track.date
            )
        }

        val date = formattedDate.orEmpty()
        // An out-of-range pageCount is logged and treated as not an issue page instead of
        // crashing.
        val result = kotlin.runCatching {
            provider.issues?.get(provider.pageCount) != null
        }

        result.exceptionOrNull()?.let {
            Timber.e(it)
        }

        val isIssuePage = result.getOrNull() == true

        val text = if (isIssuePage) {
            val title = event.track.name ?: provider.issues[provider.pageCount].title
            String.format("%s \u00b7 %s", date, title)
        } else {
            String.format("%s", date)
        }

        owner.emit(PlayerToolbarChange.SubtitleChanged(text))
    }
}
