package translation

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Dialog about an automatically translated text; its info button explains the translation in an
 * alert.
 */
class TranslationDisclaimerDialog : DialogFragment() {

    /**
     * Shows [message] under [title] with a single button that closes the alert.
     */
    fun showAlertDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
