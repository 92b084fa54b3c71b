package app.collections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import articles.Issue
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Lists collections with a check box each; the checked ones are kept in [selected]. With a page
 * set (pages of an issue being saved) the adapter also knows which pages and tags go with it.
 */
open class BaseCollectionAdapter @JvmOverloads constructor(
    collections: List<Collection>,
    val pageSet: Issue?,
    val pageIndexes: Set<Int>?,
    val pageSetInfo: Any?,
    val isOwner: Boolean,
    /** Heights, in pixels, the page thumbnails of the page set are kept at; the cover uses the smallest. */
    val sizes: List<Int> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any> = collections

    /** Collections checked in this list. */
    val selected = LinkedHashSet<Collection>()

    /** Collections the page set is to be saved to; kept in step with [selected]. */
    val selectedCollections = LinkedHashSet<Collection>()

    val selectedTags = LinkedHashSet<Int>()


    open fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        BaseViewHolder(inflater.inflate(R.layout.labels_list_label, parent, false))

    @StringRes
    open fun getTitleResId(): Int = R.string.my_collections

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseViewHolder)?.bind(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A collection row: its title and a check box that adds it to or removes it from the selection.
     */
    open inner class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter: BaseCollectionAdapter
            get() = this@BaseCollectionAdapter
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.checkbox)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.title)!!

        open fun bind(position: Int) {
            val collection = items[position] as Collection
            titleView.text = collection.title ?: collection.name
            checkBox.isChecked = selected.contains(collection)
            checkBox.setOnClickListener(SelectionClickListener(this, collection, 0))
            itemView.setOnClickListener { onCollectionClick(collection) }
        }

        /** A tap on the row toggles its check box. */
        open fun onCollectionClick(collection: Collection) {
            checkBox.performClick()
        }
    }

    /** A row that shows the stacked cover of the adapter's page set. */
    interface ThumbnailOwner {
        val adapter: BaseCollectionAdapter
    }

    /** The row with the cover of the page set being saved. */
    inner class ThumbnailHolder(view: View) : RecyclerView.ViewHolder(view), ThumbnailOwner {
        override val adapter: BaseCollectionAdapter
            get() = this@BaseCollectionAdapter
        @JvmField
        val imageView: ImageView = view.findViewById<ImageView>(R.id.thumbnail)!!
    }

    /** The row with the tags of the page set being saved. */
    inner class TagsSection(view: View) : RecyclerView.ViewHolder(view) {
        val outer: BaseCollectionAdapter
            get() = this@BaseCollectionAdapter

        fun updateTags(tags: Set<Int>) {
            notifyItemChanged(bindingAdapterPosition)
        }
    }

    companion object {
        /** An adapter with no collections. */
        @JvmField
        val EMPTY = BaseCollectionAdapter(emptyList(), null, null, null, false)
    }
}
