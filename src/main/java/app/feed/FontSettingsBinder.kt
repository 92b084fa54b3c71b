package app.feed

import android.view.View
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import app.menu.MenuItem2
import com.evsanor.camdennews.android.R

/**
 * Binds the font row: the bar has a stop for each text size step from -3 to +3 and stands at the
 * current one.
 */
class FontSettingsBinder(private val dialog: FontSizeMenuItem) : MenuItem2.MenuItemClickListener {

    override fun onMenuItemClick(view: View) {
        val bar = ViewCompat.requireViewById<SeekBar>(view, R.id.font_size_bar)
        bar.max = 6
        bar.progress = dialog.settings.fontScaleStep() + (bar.max + 1) / 2
        bar.setOnSeekBarChangeListener(FontSeekBarListener(bar, dialog))
    }
}
