package rn

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/** The collections a collections pager pages through, in order. */
typealias CollectionList = List<Collection>
