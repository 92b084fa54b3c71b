/*
 * Wraps an ArticleGroupModel block as an ItemHolder by passing it straight to the parent
 * constructor.
 */
package app.coroutine

import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel

class ArticleGroupRow(
    block: ArticleGroupModel
) : ItemHolder(block)
