/*
 * Each adder appends one view to root and returns the same builder, so views stack in the order
 * the calls are chained, and calling an adder twice adds two views. The caller takes root once
 * building is done; nothing is removed or reordered later.
 */
package app.ui.overlay

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton

/**
 * Builds a message card top down: an image, a title, a caption and buttons, centred in a vertical
 * [root]. Paddings are in pixels; a tileId lets the caller find the view again.
 */
class CardBuilder(private val context: Context) {

    /**
     * Created with the builder, so adders can append at once; the horizontal gravity centres every
     * child across the card.
     */
    val root: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun addImage(@DrawableRes imageRes: Int, paddingTop: Int = 0, @IdRes tileId: Int = View.NO_ID): CardBuilder {
        val image = ImageView(context)
        // With the default View.NO_ID the view gets no id; giving one id to two adders gives both
        // views that id.
        image.id = tileId
        image.setImageResource(imageRes)
        // Only top padding, so the space sits above the image.
        image.setPadding(0, paddingTop, 0, 0)
        root.addView(image, wrap())
        return this
    }

    fun addTitle(@StringRes textRes: Int, paddingBottom: Int = 0, @IdRes tileId: Int = View.NO_ID): CardBuilder {
        val title = text(textRes, tileId, 22f)
        title.setPadding(0, 0, 0, paddingBottom)
        // Keeps the current typeface and adds bold to it, so the font family is unchanged.
        title.setTypeface(title.typeface, android.graphics.Typeface.BOLD)
        root.addView(title, wrap())
        return this
    }

    fun addCaption(@StringRes textRes: Int, paddingTop: Int = 0, paddingSides: Int = 0, @IdRes tileId: Int = View.NO_ID): CardBuilder {
        val caption = text(textRes, tileId, 16f)
        // The side padding narrows the caption's text on both sides, while wrap content still
        // sizes the view.
        caption.setPadding(paddingSides, paddingTop, paddingSides, 0)
        root.addView(caption, wrap())
        return this
    }

    fun addButton(@StringRes textRes: Int, padding: Int = 0, actionListener: View.OnClickListener? = null, @IdRes tileId: Int = View.NO_ID): CardBuilder {
        // Material buttons need a Material theme; the app theme is AppCompat.
        val button = MaterialButton(ContextThemeWrapper(context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Bridge))
        button.id = tileId
        button.setText(textRes)
        button.setOnClickListener(actionListener)
        val params = wrap()
        // The single padding value becomes a margin on all four sides, outside the button's own
        // background.
        params.setMargins(padding, padding, padding, padding)
        root.addView(button, params)
        return this
    }

    /**
     * A plain text button (for "not now" and the like); without a text resource it says "Cancel".
     */
    fun addSecondaryButton(@StringRes textRes: Int = android.R.string.cancel, actionListener: View.OnClickListener? = null, @IdRes tileId: Int = View.NO_ID): CardBuilder {
        // borderlessButtonStyle draws a text-only button, without the filled look of the button
        // from addButton.
        val button = Button(context, null, android.R.attr.borderlessButtonStyle)
        button.id = tileId
        button.setText(textRes)
        button.setOnClickListener(actionListener)
        root.addView(button, wrap())
        return this
    }

    /**
     * Shared by title and caption; sizes are in sp, so they follow the user's font scale, such as
     * 22 for titles and 16 for captions.
     */
    private fun text(@StringRes textRes: Int, @IdRes tileId: Int, sizeSp: Float): TextView {
        val view = TextView(context)
        view.id = tileId
        view.setText(textRes)
        view.gravity = Gravity.CENTER
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        return view
    }

    /**
     * Returns new params on each call, because addButton sets margins on them and shared params
     * would move other views too.
     */
    private fun wrap() = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
}
