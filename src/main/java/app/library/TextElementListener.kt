/*
 * Receives the text of an ended SAX element and, depending on kind, appends it to a ReaderHost's
 * parse result or adds it once, if non-empty, to a string list.
 */
package app.library

import android.sax.EndTextElementListener
import android.text.TextUtils

class TextElementListener(val target: Any, val kind: Int) : EndTextElementListener {
	override fun end(s: String?) {
		when (kind) {
			0 -> (target as ReaderHost).parseResult.items.add(s)
			else -> {
				@Suppress("UNCHECKED_CAST")
				val items = target as MutableList<String>
				// adds non-empty values only once
				if (!TextUtils.isEmpty(s) && !items.contains(s!!)) {
					items.add(s)
				}
			}
		}
	}
}
