/*
 * Callback that enables or disables the wrapped button from the boolean it receives.
 */
package app.ui

import com.google.android.material.button.MaterialButton

class ButtonEnabledAction(private val button: MaterialButton) : Function1<Boolean, Unit> {

  override operator fun invoke(enabled: Boolean) {
    button.isEnabled = enabled
  }
}
