package utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

/**
 * Copies article and comment links to the clipboard.
 */
object ClipboardUtils {

    /**
     * Puts the text on the clipboard under the label and confirms it with a short toast when a
     * message is given.
     */
    @JvmStatic
    fun copyToClipboard(context: Context, label: String?, text: String?, message: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label ?: "", text ?: ""))
        if (!message.isNullOrEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
