package account

import com.evsanor.pressreader.android.core.Service

/**
 * A service row of the accounts list: the account's name and photo, and its status text (null
 * when the account is not registered).
 */
data class AccountItemPm(
    val service: Service?,
    val name: String?,
    val photoUrl: String?,
    val status: String?,
    val selected: Boolean,
    val enabled: Boolean
) : AccountItem() {

    val hasPhoto: Boolean
        get() = !photoUrl.isNullOrEmpty()
}
