/*
 * Sets the switch's checked state with the fragment's initialized flag set to true only for that
 * assignment, then false again.
 */
package app.ui

import androidx.appcompat.widget.SwitchCompat

class SwitchCheckedAction(private val owner: OemOrderFragment, private val switchView: SwitchCompat) : Function1<Boolean, Unit> {

  override operator fun invoke(checked: Boolean) {
    owner.initialized = true
    switchView.isChecked = checked
    owner.initialized = false
  }
}
