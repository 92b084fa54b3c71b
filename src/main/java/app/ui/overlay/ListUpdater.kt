package app.ui.overlay

import androidx.recyclerview.widget.ListAdapter

/**
 * A RecyclerView adapter that diffs the lists it is given: androidx [ListAdapter].
 */
typealias ListUpdater<T, VH> = ListAdapter<T, VH>
