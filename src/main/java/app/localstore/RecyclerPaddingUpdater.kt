/*
 * Sets the sections list's bottom padding to a dp amount changed to pixels, keeping its other
 * padding.
 */
package app.localstore

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R

class RecyclerPaddingUpdater(val root: View) : (Int, Int) -> Unit {
    override fun invoke(first: Int, bottom: Int) {
        // Handle bottom padding for recycler view
        val view = root.findViewById<RecyclerView>(R.id.publications_sections)
        // Pixels are dp times density: 56 at density 2.0 gives 112.
        view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, (bottom * DeviceTypes.density).toInt())
    }
}
