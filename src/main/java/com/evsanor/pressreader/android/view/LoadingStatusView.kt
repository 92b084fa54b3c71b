/*
 * A frame that shows one of three states of a loading area: a progress indicator with an optional
 * caption, a message with an optional action button, or nothing. Each constructor inflates the
 * layout from layoutId into itself and binds the three children, and the attribute-taking
 * constructors then read the caption and hideOnEmpty from XML. Every show or hide call sets the
 * visibility of all three children, so the last call decides what is shown. When hideOnEmpty is
 * set, those calls also collapse or reveal the frame itself.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.camdennews.android.R
import android.view.LayoutInflater

open class LoadingStatusView : FrameLayout {

    /**
     * When true, hideAll sets the whole frame to GONE and the show methods make it VISIBLE again.
     * When false, the frame's own visibility is never touched here and only the children change.
     */
    var hideOnEmpty: Boolean = false

    lateinit var progress: View
    lateinit var text: TextView
    lateinit var button: View

    /**
     * Passes no attributes, so hideOnEmpty stays false and the caption keeps whatever text the
     * layout defines.
     */
    constructor(context: Context) : super(context, null) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, this)

        // The !! makes construction throw at once if a layout supplied through layoutId lacks any
        // of these three ids.
        progress = findViewById(R.id.loading_status_view_progress)!!
        text = findViewById(R.id.loading_status_view_text)!!
        button = findViewById(R.id.loading_status_view_button)!!
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, this)

        progress = findViewById(R.id.loading_status_view_progress)!!
        text = findViewById(R.id.loading_status_view_text)!!
        button = findViewById(R.id.loading_status_view_button)!!

        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutId, this)

        progress = findViewById(R.id.loading_status_view_progress)!!
        text = findViewById(R.id.loading_status_view_text)!!
        button = findViewById(R.id.loading_status_view_button)!!

        readAttributes(attrs)
    }

    /**
     * Read during the base constructor, before a subclass's own property initializers have run, so
     * an override should return a constant rather than a subclass field.
     */
    open val layoutId: Int
        get() = R.layout.loading_status_view

    fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // Index 0 of the styleable is read as hideOnEmpty and index 1 as the caption; the
            // typed array is recycled once both are read.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingStatusView, DEFAULT_FLAG, DEFAULT_FLAG)

            // getString returns null when the attribute is absent, which replaces any text set in
            // the layout.
            findViewById<TextView>(R.id.loading_status_view_text)?.text = ta.getString(1)

            hideOnEmpty = ta.getBoolean(0, false)

            ta.recycle()
        }
    }

    fun hideAll() {
        if (hideOnEmpty) {
            visibility = View.GONE
        }

        progress.visibility = View.GONE
        text.visibility = View.GONE
        text.text = null
        button.visibility = View.GONE
    }

    fun showProgress(text: String? = null) {
        if (hideOnEmpty) {
            visibility = View.VISIBLE
        }

        progress.visibility = View.VISIBLE
        // Only a null caption hides the text view. An empty string is non-null, so
        // showProgress("") shows a blank caption.
        this.text.visibility = text?.let { View.VISIBLE } ?: View.GONE
        this.text.text = text
        button.visibility = View.GONE
    }

    fun showMessage(text: String?, showButton: Boolean = false) {
        if (hideOnEmpty) {
            visibility = View.VISIBLE
        }

        progress.visibility = View.GONE
        this.text.visibility = text?.let { View.VISIBLE } ?: View.GONE
        this.text.text = text
        // Only the button's visibility is set here; whatever it does on click is wired elsewhere.
        button.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
