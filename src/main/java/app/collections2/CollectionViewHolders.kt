package app.collections2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.adapter.ArticleBinder
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import io.reactivex.disposables.CompositeDisposable

/** The row of a group of collections: its name, with a sign that tells whether it is open. */
internal class CollectionGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.oem_collection_name)

    fun bind(group: ExpandableGroup<*>, expandable: Boolean, expanded: Boolean) {
        name.text = if (expandable) (if (expanded) "▾ " else "▸ ") + group.title else group.title
    }
}

/** The row of a collection inside an opened group; a tap chooses it. */
internal class CollectionChildViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.oem_collection_name)
}

/**
 * Collections grouped by the part of their name before the first "/": "Travel/Europe" and
 * "Travel/Asia" make the group "Travel"; a name without "/" is a group of its own.
 */
internal fun collectionGroups(collections: List<Collection>): List<ExpandableGroup<Collection>> =
    collections.groupBy { if (it.name.contains('/')) it.name.substringBefore('/') else "\u0000" + it.id }
        .map { (key, members) ->
            ExpandableGroup(if (key.startsWith("\u0000")) members[0].title ?: members[0].name else key, members)
        }

/** Shows a collection of the profile given, as the navigator opens one with its profile. */
internal fun app.navigation.ActivityUtils.showCollection(router: RouterFragment?, cid: String?, collection: Collection, profileId: String?) =
    openCollectionWithProfile(router, cid, collection, profileId)

/** Puts the publication's title in the view. */
@Suppress("UNUSED_PARAMETER")
internal fun ArticleBinder.bindTitle(disposables: CompositeDisposable, publication: Publication, view: TextView) {
    view.text = publication.title
}
