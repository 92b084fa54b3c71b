package banners

import app.base.BaseFragment

/**
 * A banner screen; the factory gives every banner kind this same fragment.
 */
class BannerFragment : BaseFragment()
