package app.ui.overlay

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base holder whose subclasses bind their own item data when bindItem is called.
 */
abstract class BaseItemViewHolder : RecyclerView.ViewHolder {
    constructor(itemView: View) : super(itemView)

    /** Called when the adapter recycles the holder; nothing by default. */
    open fun bindItem() {}
}
