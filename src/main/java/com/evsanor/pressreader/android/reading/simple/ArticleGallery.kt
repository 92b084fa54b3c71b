package com.evsanor.pressreader.android.reading.simple

/**
 * The gallery of an article's images shown as a dialog; its dismiss listener
 * (app.articles2.GalleryDismissListener) only holds it.
 */
class ArticleGallery
