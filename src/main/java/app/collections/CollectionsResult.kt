package app.collections

/** The collections loaded for a collections screen, the same as [OwnerCollections]. */
typealias CollectionsResult = OwnerCollections
