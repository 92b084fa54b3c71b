package app.collections.model

/** The collections a collections screen lists: an owner's, with the section they were read for. */
typealias CollectionsData = app.collections.OwnerCollections
