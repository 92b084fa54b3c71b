/*
 * Shows interest tags as single-line TextViews that wrap onto new rows, and keeps a set of
 * selected tag ids. setTags rebuilds every child and drops selected ids that are no longer
 * present. A long press toggles one id and passes a copy of the set to onTagsChanged; a tap passes
 * the tag to onInterestSelected. onMeasure and onLayout use the same row-breaking rule, so the
 * measured height fits the rows that onLayout places.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import articles.InterestTag

/**
 * A wrapping row of an article's interest tags. A tap on a tag opens its interest feed
 * (Listener.onInterestSelected); a long press toggles the tag in the selection and reports the
 * whole selection (Listener.onTagsChanged).
 */
class TagsPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    interface Listener {
        fun onTagsChanged(set: MutableSet<Int>)
        fun onInterestSelected(model: InterestTag)
    }

    private var listener: Listener? = null
    private var textSizePx: Float = 0f
    private val tags = ArrayList<InterestTag>()
    /**
     * Ids of the selected tags, in the order they were selected; ids still present survive
     * setTags.
     */
    private val selected = LinkedHashSet<Int>()
    /**
     * 6dp gap between tags in a row and between rows; inside each tag there is 4dp of padding
     * above and below and 8dp at the sides.
     */
    private val spacing = (6 * resources.displayMetrics.density).toInt()
    private val padding = (4 * resources.displayMetrics.density).toInt()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Text size in pixels for every tag; 0 keeps the TextView default. */
    fun setExplicitTextSize(size: Float) {
        textSizePx = size
        // Every child comes from createTagView, so the cast holds. A size of 0 or less leaves each
        // view's current text size as it is.
        for (i in 0 until childCount) applyTextSize(getChildAt(i) as TextView)
    }

    fun setTags(list: List<InterestTag>?) {
        tags.clear()
        if (list != null) tags.addAll(list)
        // With selected {3, 7} and new tag ids {7, 9}, selected becomes {7}. The listener is not
        // told about this change.
        selected.retainAll(tags.map { it.id }.toSet())
        removeAllViews()
        for (tag in tags) addView(createTagView(tag))
        requestLayout()
    }

    /**
     * Returns the internal set, not a copy, so later long presses change what the caller holds.
     */
    fun getSelectedTags(): Set<Int> = selected

    private fun createTagView(tag: InterestTag): TextView {
        val view = TextView(context)
        view.text = tag.title
        view.gravity = Gravity.CENTER
        view.setPadding(padding * 2, padding, padding * 2, padding)
        view.isSingleLine = true
        applyTextSize(view)
        applySelection(view, tag)
        view.setOnClickListener { listener?.onInterestSelected(tag) }
        view.setOnLongClickListener {
            // remove returns false when the id was absent, so this one line either deselects or
            // selects the tag.
            if (!selected.remove(tag.id)) selected.add(tag.id)
            applySelection(view, tag)
            listener?.onTagsChanged(LinkedHashSet(selected))
            // Returning true consumes the long press, so no click fires after it.
            true
        }
        return view
    }

    private fun applyTextSize(view: TextView) {
        if (textSizePx > 0f) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
    }

    private fun applySelection(view: TextView, tag: InterestTag) {
        val isSelected = selected.contains(tag.id)
        view.isSelected = isSelected
        view.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With an UNSPECIFIED width the limit is effectively infinite, so all tags stay on one
        // row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            child.measure(
                MeasureSpec.makeMeasureSpec(maxWidth.coerceAtLeast(0), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            // The x > 0 check keeps a tag wider than the row from breaking off an empty row.
            // Example: maxWidth 300, spacing 12, widths 120, 120, 100: x becomes 132, then 264;
            // 264 + 100 = 364 > 300, so the third tag starts row two.
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            x += child.measuredWidth + spacing
            // Leaves out the spacing added after the last tag of a row, so the width ends at that
            // tag's edge.
            widest = maxOf(widest, x - spacing)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        val contentHeight = y + rowHeight
        setMeasuredDimension(
            resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Must break rows exactly as onMeasure does; otherwise children would fall outside the
        // measured height.
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += rowHeight + spacing
                rowHeight = 0
            }
            val left = paddingLeft + x
            val top = paddingTop + y
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += child.measuredWidth + spacing
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
