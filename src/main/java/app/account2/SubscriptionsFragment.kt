package app.account2

import app.base.BaseFragment

/**
 * The subscriptions on sale; the country code comes as the "country_code" argument.
 */
class SubscriptionsFragment : BaseFragment()
