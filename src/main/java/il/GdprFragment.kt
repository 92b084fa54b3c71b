/*
 * Builds its layout in code as a centred vertical column: a title, a message, an accept button
 * and, only on a dismissible screen, a decline button. The dismissible flag is kept in the
 * fragment arguments, so it must be set before the view is created and it survives recreation. The
 * listener is a plain field and has to be set again after recreation.
 */
package il

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import com.evsanor.camdennews.android.R

/**
 * The GDPR consent screen of the start-up: accepting tells the [listener]; a [dismissible] screen
 * (consent not required) can also be declined, which finishes it with result 1.
 */
class GdprFragment : BaseFragment() {

    /** Told when the user accepted. */
    interface Listener {
        fun onGdprAccepted()
    }

    var listener: Listener? = null

    var dismissible: Boolean
        get() = arguments?.getBoolean(ARG_DISMISSIBLE) ?: false
        set(value) {
            // Existing arguments are reused and only created when absent, so their other entries
            // are kept.
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_DISMISSIBLE, value) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // This is 24 dp in pixels, for example 72 px at density 3; the message gets half of it
        // above and the full amount below.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(padding, padding, padding, padding)
        // A clickable root consumes touches, so they do not reach views behind the screen.
        root.isClickable = true

        val title = TextView(context)
        title.setText(R.string.gdpr_title)
        title.textSize = 20f
        root.addView(title)

        val message = TextView(context)
        message.setText(R.string.gdpr_message)
        message.setPadding(0, padding / 2, 0, padding)
        root.addView(message)

        val accept = Button(context)
        accept.setText(R.string.gdpr_accept)
        accept.setOnClickListener {
            // The listener is told before the screen finishes, and this finish passes no result
            // code, unlike declining.
            listener?.onGdprAccepted()
            finish()
        }
        root.addView(accept)

        if (dismissible) {
            val decline = Button(context)
            decline.setText(R.string.btn_cancel)
            decline.setOnClickListener { finish(1, null) }
            root.addView(decline)
        }
        return root
    }

    /** Back declines a dismissible screen; a required one cannot be left without accepting. */
    override fun handleBack(): Boolean {
        if (dismissible) {
            finish(1, null)
        }
        return true
    }

    companion object {
        private const val ARG_DISMISSIBLE = "dismissible"
    }
}
