package model

/** A catalog publication, as the collection actions name it. */
typealias Publication = com.evsanor.pressreader.android.core.catalog.Publication
