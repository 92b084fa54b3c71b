package com.evsanor.pressreader.android.view.expandablerecyclerview.models

import android.os.Parcelable

/** A titled group of items in an expandable list; its items show under it while it is expanded. */
open class ExpandableGroup<T : Parcelable>(val title: String?, val items: List<T>)

/** Where a flat list position falls: a group's own row ([childPos] -1) or one of its items. */
class ExpandableListPosition(@JvmField val groupPos: Int, @JvmField val childPos: Int) {
    val isGroup: Boolean get() = childPos < 0
}

/** The groups of an expandable list and which of them are expanded, mapped to flat positions. */
class ExpandableList(val groups: List<ExpandableGroup<out Parcelable>>) {

    val expanded = BooleanArray(groups.size)

    /** Rows shown: one for each group, plus the items of the expanded ones. */
    val visibleItemCount: Int
        get() = groups.indices.sumOf { 1 + visibleChildren(it) }

    fun visibleChildren(groupPos: Int): Int = if (expanded[groupPos]) groups[groupPos].items.size else 0

    fun getUnflattenedPosition(flatPos: Int): ExpandableListPosition {
        var rest = flatPos
        for (group in groups.indices) {
            if (rest == 0) return ExpandableListPosition(group, -1)
            rest--
            val children = visibleChildren(group)
            if (rest < children) return ExpandableListPosition(group, rest)
            rest -= children
        }
        throw IndexOutOfBoundsException("No row at $flatPos")
    }
}
