package app.coroutine

import blocks.ArticleGroupModel

/**
 * Adds nothing of its own and hands the block to ItemHolder.
 */
class SuspendBlockTask(
    block: ArticleGroupModel
) : ItemHolder(block)
