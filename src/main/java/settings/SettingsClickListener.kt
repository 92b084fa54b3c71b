package settings

import app.articles2.ArticleDialog
import app.menu.MenuItem2

/**
 * The settings item: the popup closes and the owner shows the reading settings.
 */
class SettingsClickListener(private val dialog: ArticleDialog) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        dialog.presenter?.showSettings()
    }
}
