package search

import android.view.View
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView

/**
 * A tap on a view of a list item. index picks the handler of the target: 2 is the state icon of a
 * download progress view.
 */
class ItemClickListener(private val target: Any, private val index: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            2 -> (target as DownloadProgressView).onStateClick()
        }
    }
}
