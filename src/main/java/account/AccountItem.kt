package account

import adapter.delegates.DiffableItem

/**
 * A row of the accounts list: the premium banner, a service the user is signed in to, or an
 * action such as adding an account.
 */
sealed class AccountItem : DiffableItem {

    /** The same row: the same service, the same action, or the banner. */
    override fun isSameItem(other: DiffableItem): Boolean = when (this) {
        is AccountItemPm -> other is AccountItemPm && other.service?.id == service?.id
        is AccountItemActionPm -> other is AccountItemActionPm && other.title == title
        PremiumBannerItem -> other === PremiumBannerItem
    }

    override fun isSameContent(other: DiffableItem): Boolean = this == other
}
