package app.collections

/** Turns the collections a request returned into what its caller shows. */
interface CollectionListMapper {
    fun mapCollections(collections: List<*>): Any?
}
