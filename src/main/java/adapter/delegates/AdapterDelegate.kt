package adapter.delegates

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one kind of row of a list adapter: says which positions it handles, creates their holders
 * and binds them.
 */
interface AdapterDelegate<T> {

    fun isForViewType(items: T, position: Int): Boolean

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun bindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder)
}
