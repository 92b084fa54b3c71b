package app.common

/*
 * The order dialogs' button listeners, under the names OrderHelper gives them where they are the
 * listeners written for the same action.
 */

/** OK on the external service's answer: goes on to the buy confirmation for the same answer. */
typealias ExternalResponseClickListener = ReloadIssuesClickListener

/** Cancel on the sign-in dialog: ends the order, once. */
typealias CancelClickListener = DialogClickHandler

/** Confirm on the purchase confirmation: orders the issue again, now confirmed, once. */
typealias ConfirmPurchaseClickListener = RetryOnClickListener

/** "Install full version": opens the full version's store page. */
typealias InstallFullVersionClickListener = InstallDialogClickListener

/** The OrderHelper as the owner of the issue selection dialogs. */
typealias IssueSelectionDialog = OrderHelper
