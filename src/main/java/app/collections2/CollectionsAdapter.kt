package app.collections2

import android.os.Parcelable
import app.expandable.ExpandableAdapterBase
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

internal class CollectionsAdapter(
    groups: List<ExpandableGroup<out Parcelable>>
) : ExpandableAdapterBase<CollectionGroupViewHolder, CollectionChildViewHolder>(groups) {

    var selectedProfileId: String? = null
    var listener: CollectionActionListener? = null

    override fun onGroupClick(flatPosition: Int): Boolean {
// Clicks arrive as flat adapter positions, so they are mapped back to a group index first.
val group = expandableList.groups[expandableList.getUnflattenedPosition(flatPosition).groupPos]
// Groups holding nested collections expand; otherwise the group's collection is chosen directly
return if (group.items.any { (it as Collection).name.contains('/') }) {
    toggleGroup(flatPosition)
} else {
    // Throws if selectedProfileId was not set before a click, and casts null if the group is
    // empty.
    listener?.onCollectionChosen(group.items.firstOrNull() as Collection, selectedProfileId!!)
    // Returning false reports that no group was toggled.
    false
}

    }

    internal interface CollectionActionListener {

        fun onCollectionChosen(collection: Collection, profileId: String)

        fun onCollectionOpened(collection: Collection, profileId: String)

    }
}
