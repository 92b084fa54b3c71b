package app.billing

import app.base.BaseFragment

/**
 * The screen that leads the reader to buy: its buy button starts the purchase in the main router
 * and closes this screen.
 */
open class PurchaseActivity : BaseFragment()
