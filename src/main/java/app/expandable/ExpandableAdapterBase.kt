package app.expandable

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableList

/**
 * A list of groups, each a row of its own that a tap expands to show its items under it, or
 * collapses again. Subclasses make and bind the group ([GVH]) and item ([CVH]) rows.
 */
abstract class ExpandableAdapterBase<GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder>(
    groups: List<ExpandableGroup<out Parcelable>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val expandableList = ExpandableList(groups)

    abstract fun onCreateGroupViewHolder(parent: ViewGroup): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, flatPosition: Int, group: ExpandableGroup<out Parcelable>)

    abstract fun onBindChildViewHolder(holder: CVH, flatPosition: Int, group: ExpandableGroup<out Parcelable>, childIndex: Int)

    /** A tap on a group's row; true when it expanded the group. */
    open fun onGroupClick(flatPosition: Int): Boolean = toggleGroup(flatPosition)

    fun isGroupExpanded(group: ExpandableGroup<out Parcelable>): Boolean =
        expandableList.expanded[expandableList.groups.indexOf(group)]

    /** Expands the group at the row given, or collapses it; true when it is expanded now. */
    fun toggleGroup(flatPosition: Int): Boolean {
        val position = expandableList.getUnflattenedPosition(flatPosition)
        if (!position.isGroup) return false
        val count = expandableList.groups[position.groupPos].items.size
        val expand = !expandableList.expanded[position.groupPos]
        expandableList.expanded[position.groupPos] = expand
        notifyItemChanged(flatPosition)
        if (expand) notifyItemRangeInserted(flatPosition + 1, count) else notifyItemRangeRemoved(flatPosition + 1, count)
        return expand
    }

    override fun getItemCount(): Int = expandableList.visibleItemCount

    override fun getItemViewType(position: Int): Int =
        if (expandableList.getUnflattenedPosition(position).isGroup) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == GROUP) {
            onCreateGroupViewHolder(parent).also { holder ->
                holder.itemView.setOnClickListener {
                    holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onGroupClick(it) }
                }
            }
        } else {
            onCreateChildViewHolder(parent)
        }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val at = expandableList.getUnflattenedPosition(position)
        val group = expandableList.groups[at.groupPos]
        if (at.isGroup) onBindGroupViewHolder(holder as GVH, position, group)
        else onBindChildViewHolder(holder as CVH, position, group, at.childPos)
    }

    companion object {
        const val GROUP = 2
        const val CHILD = 1
    }
}
