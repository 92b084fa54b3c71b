/*
 * Holds a table-of-contents row's title and pages views. It looks them up once per holder. They
 * are nullable, so binding skips missing views.
 */
package toc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R

class TocItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView : TextView? = itemView.findViewById(R.id.title)
    val pagesView : TextView? = itemView.findViewById(com.evsanor.camdennews.android.R.id.pages)

    companion object
}
