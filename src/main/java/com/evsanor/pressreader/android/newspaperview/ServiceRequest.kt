package com.evsanor.pressreader.android.newspaperview

import articles.Article

/** An article whose title a page still has to animate. */
class ServiceRequest(@JvmField val article: Article)
