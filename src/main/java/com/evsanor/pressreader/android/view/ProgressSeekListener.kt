package com.evsanor.pressreader.android.view

import android.media.MediaPlayer
import android.widget.SeekBar

/**
 * Seeks the player to where the user drags the progress bar (both in milliseconds).
 */
class ProgressSeekListener(private val mediaPlayer: MediaPlayer) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            mediaPlayer.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
