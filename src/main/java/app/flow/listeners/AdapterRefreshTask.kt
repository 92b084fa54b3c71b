/*
 * Runnable that calls notifyDataSetChanged on a FlowFragment's RecyclerView adapter, skipping a
 * null view or adapter.
 */
package app.flow.listeners

import com.evsanor.pressreader.android.flow.base.FlowFragment

class AdapterRefreshTask(val fragment: FlowFragment) : Runnable {
    override fun run() {

        fragment.recyclerView?.adapter?.also {
            it.notifyDataSetChanged()
        }
    }
}
