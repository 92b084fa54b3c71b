package com.evsanor.pressreader.android.newspaperview

import articles.Article

/** An article whose title a page still has to animate. */
class PendingTitleAnimation(@JvmField val article: Article)
