package app.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A part of a screen that asks the user to sign in (e.g. before paying); a tap asks the listener
 * to show the sign-in, naming the screen it came from.
 */
class AuthorizationPrompt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onAuthorizationRequested(source: String?)
    }

    var listener: Listener? = null

    /** The screen the prompt is shown on, handed to the listener. */
    var source: String? = null

    init {
        setOnClickListener { listener?.onAuthorizationRequested(source) }
    }
}
