package com.evsanor.pressreader.android.ui

/**
 * What an order screen tells its view model.
 */
sealed interface OrderAction {

    /** The button of the dialog shown over the order screen was tapped. */
    object DialogButtonClicked : OrderAction
}
