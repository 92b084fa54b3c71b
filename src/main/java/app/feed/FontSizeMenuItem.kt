/*
 * Font size menu entry that, when built, sets its kind and layout and binds a FontSettingsBinder
 * to itself.
 */
package app.feed

import app.di4.AppContainer
import app.factory2.AppSettings
import app.menu.MenuItem2
import com.evsanor.camdennews.android.R

class FontSizeMenuItem : MenuItem2() {

    /**
     * This is read by FontSeekBarListener through fontScaleStep().
     */
    val settings: AppSettings = AppContainer.current().appState

    init {
        kind = 0
        colorRes = R.layout.native_smartflow_fontsetting
        clickListener = FontSettingsBinder(this)
    }
}
