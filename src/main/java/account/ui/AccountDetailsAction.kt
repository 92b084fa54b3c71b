package account.ui

/** What the account details screen is told to do. */
sealed class AccountDetailsAction {
    /** A sign-in of the account's outside sign-in service succeeded: the details are read again. */
    object AuthSucceeded : AccountDetailsAction()
}
