/*
 * Binds a received settings title together with the publication's title into the view; a null
 * title leaves it unchanged.
 */
package app.feed.adapter

import android.widget.TextView
import app.layout.TitleBinder
import com.evsanor.pressreader.android.core.catalog.Publication

class TitleTextUpdater(val catalogItem: Publication, val titleView: TextView) : (String?) -> Unit {

	override fun invoke(settingsTitle: String?) {
		settingsTitle?.apply {
			TitleBinder.bind(titleView, this, catalogItem.title)
		}
	}
}
