package account.ui

/**
 * What the account details screen shows: a running request, or the device signed out and
 * registered again.
 */
sealed class AccountDetailsState {
    data class Progress(val inProgress: Boolean) : AccountDetailsState()

    object Deauthorized : AccountDetailsState()
}
