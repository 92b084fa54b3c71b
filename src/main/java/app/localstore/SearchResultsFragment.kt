package app.localstore

import app.base.BaseFragment

/**
 * The search results of the local store, shown over the hub.
 */
class SearchResultsFragment : BaseFragment()
