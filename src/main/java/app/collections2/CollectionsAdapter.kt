/*
 * Shows collections in an expandable list where each group holds collections and reports taps to a
 * CollectionActionListener. A group whose items include a name containing '/' expands to show its
 * children. Any other group acts as a single row that chooses its first item. Both kinds of tap
 * pass selectedProfileId along, so it must be set first.
 */
package app.collections2

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.expandable.ExpandableAdapterBase
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

internal class CollectionsAdapter(
    groups: List<ExpandableGroup<out Parcelable>>
) : ExpandableAdapterBase<CollectionGroupViewHolder, CollectionChildViewHolder>(groups) {

    /**
     * Must be non-null before any group or child is tapped, because both click paths read it with
     * !!.
     */
    var selectedProfileId: String? = null
    var listener: CollectionActionListener? = null

    /**
     * Example: a group with "Sports/Football" and "Sports/Tennis" toggles open, while a group
     * holding only "News" reports "News" as chosen and returns false.
     */
    override fun onGroupClick(flatPosition: Int): Boolean {
val group = expandableList.groups[expandableList.getUnflattenedPosition(flatPosition).groupPos]
// Groups holding nested collections expand; otherwise the group's collection is chosen directly
return if (group.items.any { (it as Collection).name.contains('/') }) {
    toggleGroup(flatPosition)
} else {
    listener?.onCollectionChosen(group.items.firstOrNull() as Collection, selectedProfileId!!)
    false
}

    }

    override fun onCreateGroupViewHolder(parent: ViewGroup) =
        CollectionGroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collections_dialog_group, parent, false))

    /**
     * Children reuse the group row layout, so both holders bind the same kind of view.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup) =
        CollectionChildViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.collections_dialog_group, parent, false))

    override fun onBindGroupViewHolder(holder: CollectionGroupViewHolder, flatPosition: Int, group: ExpandableGroup<out Parcelable>) {
        // The second argument tells the holder whether this group can expand, using the same '/'
        // test as onGroupClick.
        holder.bind(group, group.items.any { (it as Collection).name.contains('/') }, isGroupExpanded(group))
    }

    /** An opened group's collection: a tap chooses it. */
    override fun onBindChildViewHolder(holder: CollectionChildViewHolder, flatPosition: Int, group: ExpandableGroup<out Parcelable>, childIndex: Int) {
        val collection = group.items[childIndex] as Collection
        holder.name.text = collection.title ?: collection.name
        holder.itemView.setOnClickListener { listener?.onCollectionChosen(collection, selectedProfileId!!) }
    }

    /**
     * Implemented by CollectionDialogListener; this adapter itself only calls onCollectionChosen.
     */
    internal interface CollectionActionListener {

        fun onCollectionChosen(collection: Collection, profileId: String)

        fun onCollectionOpened(collection: Collection, profileId: String)

    }
}
