/*
 * Supplies a view pager with one collections screen per collection, keeping only collections whose
 * name holds at most one '/'. Page count, titles and pages all read the same filtered list, which
 * is recomputed from the mutable collections property on every call, so a null list gives zero
 * pages.
 */
package app.home.hub

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.collections.fragment.CollectionsBaseFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import rn.CollectionList

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collections: CollectionList? = null

    override fun getCount(): Int {
        return filteredCollections()?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence {
        // The title is the text after the last '/', so "News/Local" becomes "Local"; a name
        // without '/' is kept whole, and a missing entry gives an empty title.
        return filteredCollections()?.get(position)?.name?.substringAfterLast(
            '/'
        ) ?: ""
    }

    /** The collections screen of the collection at the position. */
    override fun getItem(position: Int): Fragment =
        CollectionsBaseFragment().apply { arguments = bundleOf("COLLECTION" to filteredCollections()!![position]) }

    // Keeps only collections whose name contains at most one '/'
    fun filteredCollections(): List<Collection>? {
        return collections?.filter { collection -> collection.name.filter { it == '/' }.length <= 1 }
    }
}
