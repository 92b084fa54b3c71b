package events

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * A collections-list event on the event bus: what happened (type) and the collection it concerns,
 * if any. Type 3 asks to edit the collection, 4 picks it, 5 asks for a reload.
 */
class CollectionsEvent @JvmOverloads constructor(
    @JvmField val type: Int,
    @JvmField val collection: Collection? = null
)
