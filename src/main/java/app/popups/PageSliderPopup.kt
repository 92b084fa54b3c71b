package app.popups

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import app.click.PageViewNavClickListener
import app.popupmodels.PageSliderModel
import com.evsanor.pressreader.android.pageslider.PageSliderView

/**
 * The page slider of the reader as a drop-down: picking a page takes the reader there; on
 * dismiss the reader's toolbars come back, as when its own slider is hidden.
 */
class PageSliderPopup(context: Context, listener: PageViewNavClickListener) :
    PopupWindow(PageSliderView(context, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    private val slider = contentView as PageSliderView

    init {
        isOutsideTouchable = true
        slider.newspaperViewHolder = listener.newspaperViewHolder
        setOnDismissListener {
            listener.view.setToolbarsVisible(true)
            listener.view.updateToolbars()
        }
    }

    fun setModel(model: PageSliderModel) {
        slider.setNewspaper(model.item)
        slider.setSliderVisible(true)
    }
}
