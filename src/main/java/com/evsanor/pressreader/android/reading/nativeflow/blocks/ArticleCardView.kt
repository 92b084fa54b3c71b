package com.evsanor.pressreader.android.reading.nativeflow.blocks

/**
 * The feed model of one article card is the catalog's ArticleItem (its article, options and
 * layout fields); holders bind it under this name.
 */
typealias ArticleCardView = app.catalog.items.ArticleItem
