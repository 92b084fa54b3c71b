package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the items of a grid or list on the keyline: half the keyline around each item, so two
 * neighbours are a whole keyline apart.
 */
class KeylineDecoration(private val keyline: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = keyline / 2
        outRect.set(half, half, half, half)
    }
}
