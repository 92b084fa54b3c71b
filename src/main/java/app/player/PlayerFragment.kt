package app.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.bindings.PlayerScreenBinding
import com.evsanor.camdennews.android.R

/**
 * The player screen: the article playing, with play / pause and the next and previous articles.
 * Its controls hide themselves after a while without use: [startTimeout] (re)arms the timer, and
 * when it runs out [updateControls] hides them.
 */
open class PlayerFragment : BaseFragment() {

    private val controlsTimeout = ControlsRunnable(this)

    /** True while the player controls are shown. */
    var controlsVisible = true
        private set

    /** The screen's views; null while it has none. */
    var binding: Any? = null
        private set

    /** The screen's model, which talks to the playback service. */
    lateinit var model: PlayerViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PlayerViewModel(requireContext(), args) as T
        })[PlayerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_player, container, false)
        val views = PlayerScreenBinding(view)
        binding = views
        views.radioToolbarMasthead.text = arguments?.getString("issue_title").orEmpty()
        views.playPause.setOnClickListener { dispatch(PlayerCommand.PlayPause); startTimeout(10000) }
        views.next.setOnClickListener { dispatch(PlayerCommand.Next); startTimeout(10000) }
        views.previous.setOnClickListener { dispatch(PlayerCommand.Previous); startTimeout(10000) }
        model.events.observe(viewLifecycleOwner) { event ->
            when (event) {
                is PlayerEvent.ArticleChanged -> views.articleTitle.text = event.event.track.name.orEmpty()
                is PlayerEvent.PlaybackState -> views.playPause.setText(if (event.isPlaying) R.string.player_pause else R.string.player_play)
                else -> {}
            }
        }
        model.toolbar.observe(viewLifecycleOwner) { change ->
            when (change) {
                is PlayerToolbarChange.SubtitleChanged -> views.radioToolbarTitle.text = change.text
                is PlayerToolbarChange.SectionChanged -> {}
            }
        }
        return view
    }

    /** Carries out a command of the screen's controls. */
    fun dispatch(command: PlayerCommand) {
        when (command) {
            PlayerCommand.Dismiss -> finish()
            PlayerCommand.PlayPause -> model.playPause()
            PlayerCommand.Next -> model.next()
            PlayerCommand.Previous -> model.previous()
        }
    }

    /** A request of the screen by code; 10001 scrolls its contents back to the top. */
    fun dispatchRequest(code: Int) {
        if (code == 10001) view?.scrollTo(0, 0)
    }

    /** The pop-up menu's item at the position: none is offered here, so the menu closes. */
    fun handleAction(action: PlayerAction) {
        startTimeout(10000)
    }

    /** Shows the controls and hides them again after [delayMs] milliseconds without a new call. */
    fun startTimeout(delayMs: Int) {
        val root = view ?: return
        root.removeCallbacks(controlsTimeout)
        setControlsVisible(true)
        root.postDelayed(controlsTimeout, delayMs.toLong())
    }

    /** Called when the timeout runs out: hides the controls. */
    open fun updateControls() {
        setControlsVisible(false)
    }

    private fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        view?.findViewById<View>(R.id.player_controls)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        view?.removeCallbacks(controlsTimeout)
        binding = null
        super.onDestroyView()
    }
}
