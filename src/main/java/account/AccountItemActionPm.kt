package account

import androidx.annotation.StringRes

/**
 * An action row of the accounts list (e.g. add an account), shown with its title only.
 */
data class AccountItemActionPm(@StringRes val title: Int) : AccountItem()
