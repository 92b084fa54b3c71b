package font

import app.articles2.ArticleDialog
import app.menu.MenuItem2
import app.translate.FontSizeBottomSheet

/**
 * The font size item: the popup closes and the font size sheet opens.
 */
class FontSizeClickListener(private val dialog: ArticleDialog) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        FontSizeBottomSheet(dialog.themedContext).show()
    }
}
