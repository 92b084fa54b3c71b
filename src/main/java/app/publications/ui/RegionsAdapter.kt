/*
 * Shows a fixed list of regions as rows of title and item count, reporting a tapped region through
 * the optional listener. The list is set at construction and never changes here, so row positions
 * map one to one to data indexes.
 */
package app.publications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.model.Region

class RegionsAdapter(val data: List<Region>) : RecyclerView.Adapter<RegionsAdapter.RegionViewHolder>() {

    interface RegionSelectListener {
        fun onRegionSelected(region: Region)
    }

    var listener: RegionSelectListener? = null

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        val region = data[position]
        holder.run {
            titleView.text = region.title
            countView.text = region.itemsCount.toString()
            // A new listener is set on each bind, so a recycled row reports its current region;
            // viewId 0 picks the region path of RegionClickListener.
            itemView.setOnClickListener(RegionClickListener(this@RegionsAdapter, region, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val layout = R.layout.local_store_language_item
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return RegionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! makes a layout lacking title or count fail as soon as the holder is created.
         */
        val titleView: TextView = itemView.findViewById<TextView>(R.id.title)!!
        val countView: TextView = itemView.findViewById<TextView>(R.id.count)!!
    }
}
