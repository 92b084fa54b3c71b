package app.collections.fragment

import app.base.BaseFragment

/**
 * A collection of articles: "CID" is its id, "COLLECTION" the collection itself when known and
 * "COLLECTION_PROFILE_ID" the profile it belongs to (none for the user's own).
 */
open class CollectionsBaseFragment : BaseFragment()
