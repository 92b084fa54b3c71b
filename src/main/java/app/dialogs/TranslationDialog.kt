package app.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.camdennews.android.R

/**
 * Tells the reader that the translated text of an article is made by machine translation.
 */
class TranslationDialog(context: Context) : AlertDialog(context, R.style.Theme_Pressreader_Info_Dialog_Alert) {

    init {
        setTitle(R.string.translate)
        setMessage(context.getString(R.string.translation_disclaimer))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
