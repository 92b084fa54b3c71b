package app.feed

import android.widget.SeekBar
import app.reading.TextStyles

class FontSeekBarListener(private val bar: SeekBar, private val dialog: FontSizeMenuItem) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The snap-back assignment below re-enters this method with fromUser false, so this guard
        // stops it from rescaling again.
        if (fromUser) {
            // Moves the text scale one step toward the dragged position, then snaps the bar back to the current step.
            val diff = progress - (bar.max + 1) / 2
            if (diff < dialog.settings.fontScaleStep()) {
                TextStyles.INSTANCE.decreaseScale()
            } else if (diff > dialog.settings.fontScaleStep()) {
                TextStyles.INSTANCE.increaseScale()
            }
            // The bar always shows the centre plus the current step, so one drag changes the scale
            // by at most one step.
            bar.progress = dialog.settings.fontScaleStep() + (bar.max + 1) / 2
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
