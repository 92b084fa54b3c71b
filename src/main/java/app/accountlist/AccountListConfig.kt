package app.accountlist

import app.accounts.AccountListAdapter.AccountListListener

/**
 * How the account list is set up: its title, the listener of its service and add-account rows,
 * and the options of the list's other rows (the premium banner) with their own listener.
 */
internal class AccountListConfig(val title: String) {

    var listener: AccountListListener? = null

    val options = Options()

    class Options {
        var listener: AccountListListener? = null
    }
}
