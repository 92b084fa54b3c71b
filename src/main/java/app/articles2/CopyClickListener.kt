/*
 * Closes the popup, then puts the article's title and text on the clipboard as plain text labelled
 * with the article's name.
 */
package app.articles2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.menu.MenuItem2
import articles.Article

/**
 * The copy item: the article's title and text go to the clipboard.
 */
class CopyClickListener(private val dialog: ArticleDialog, private val article: Article) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.dismiss()
        val context = dialog.themedContext
        val text = StringBuilder()
        // A title, when present, is followed by a blank line, and each text line ends with a
        // newline.
        article.getTitleBlock(true)?.text?.let { text.append(it).append("\n\n") }
        article.getAllTextLines().forEach { text.append(it).append('\n') }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // trim drops the last newline, so title T with lines a and b gives "T\n\na\nb".
        clipboard.setPrimaryClip(ClipData.newPlainText(article.getName(), text.toString().trim()))
    }
}
