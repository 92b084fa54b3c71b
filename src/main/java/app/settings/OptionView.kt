/*
 * A LinearLayout that writes into two child text views found by id. It inflates nothing itself, so
 * the layout it sits in must already hold those children.
 */
package app.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.evsanor.camdennews.android.R

/**
 * A row that shows an option's title over the description of its current choice (option_title,
 * option_description).
 */
class OptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Each view is looked up once, on first use, so the children must be in place before any
     * setter or getter runs.
     */
    private val title: TextView by lazy { findViewById(R.id.option_title) }
    private val description: TextView by lazy { findViewById(R.id.option_description) }

    fun setTitle(text: CharSequence) {
        title.text = text
    }

    fun setDescription(text: CharSequence) {
        description.text = text
    }

    fun setDescription(@StringRes text: Int) {
        description.setText(text)
    }

    fun getDescription(): CharSequence = description.text
}
