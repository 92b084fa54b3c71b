/*
 * Turns a tap on a row into an article click with the model's value.
 */
package app.feed.adapter

import android.view.View
import app.feed.ArticleListener
import app.feed.model.ModelItem

class ModelClickListener(val listener: ArticleListener, val model: ModelItem) : View.OnClickListener {

	override fun onClick(v: View) {
		listener.onArticleClick(model.value)
	}
}
