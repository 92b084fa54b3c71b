package app.player

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.di4.AppContainer
import app.media.MediaPlaybackService
import app.media.MediaSessionClient
import app.radio.PlaybackSource
import com.evsanor.pressreader.android.core.Service
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.Channel
import model.Article

/**
 * The player screen's model: it connects to the playback service through [commands], asks it to
 * play the screen's issue or article, and publishes what is playing, the playback state and the
 * progress for the screen.
 */
class PlayerViewModel(context: Context, arguments: Bundle) : ViewModel() {

    /** The app's services by name, and the context for the screen's texts. */
    class Services(val context: Context) {
        fun findService(name: String?): Service? = name?.let { AppContainer.current().serviceManager.get(it) }
    }

    /** The play / pause control as the screen shows it. */
    class Player {
        val playing = MutableLiveData(false)
        fun play() { playing.value = true }
        fun pause() { playing.value = false }
    }

    val services = Services(context.applicationContext)
    val commands = MediaSessionClient(context.applicationContext, ComponentName(context, MediaPlaybackService::class.java))
    val player = Player()
    val events = MutableLiveData<PlayerEvent>()
    val toolbar = MutableLiveData<PlayerToolbarChange>()
    val channel = Channel<Pair<Int, Int>>(Channel.CONFLATED)

    var currentTrack: Article? = null
    var currentIndex = -1
    var duration = 0
    var playing = false

    private val disposables = CompositeDisposable()
    private var started = false
    /** The service is asked for the screen's issue or article once, on the first connection. */
    private val connected = Observer<Boolean> { if (it && !started) { started = true; InitRadioLambda(this, arguments).invoke(true) } }
    private val stateHandler = PlaybackStateHandler(this)
    private val state = Observer<PlaybackStateCompat> { MediaPlaybackService.source?.let(::follow); stateHandler(it) }
    private val durations = Observer(DurationChangeHandler(this)::invoke)
    private val positions = Observer(RadioProgressHandler(this)::invoke)
    private val metadata = Observer<MediaMetadataCompat> { MediaPlaybackService.source?.let(::follow) }

    init {
        commands.connected.observeForever(connected)
        commands.playbackState.observeForever(state)
        commands.duration.observeForever(durations)
        commands.position.observeForever(positions)
        commands.metadata.observeForever(metadata)
    }

    private var followed: PlaybackSource? = null

    /** Takes the articles the service's source asks to play. */
    private fun follow(source: PlaybackSource) {
        if (followed === source) return
        followed = source
        disposables.add(source.requestSubject.subscribe(ArticleChangeConsumer(this, source)))
    }

    fun publish(event: PlayerEvent) {
        events.value = event
    }

    fun emit(change: PlayerToolbarChange) {
        toolbar.value = change
    }

    fun playPause() {
        val controls = commands.controller?.transportControls ?: return
        if (playing) controls.pause() else controls.play()
    }

    fun next() {
        commands.controller?.transportControls?.skipToNext()
    }

    fun previous() {
        commands.controller?.transportControls?.skipToPrevious()
    }

    override fun onCleared() {
        commands.connected.removeObserver(connected)
        commands.playbackState.removeObserver(state)
        commands.duration.removeObserver(durations)
        commands.position.removeObserver(positions)
        commands.metadata.removeObserver(metadata)
        disposables.clear()
        commands.disconnect()
    }
}
