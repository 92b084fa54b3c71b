package com.evsanor.pressreader.android.oem

import androidx.fragment.app.FragmentTransaction

/**
 * How an article opened from a link is added to the dialog router: faded in over the current
 * screen.
 */
class ArticleTransactionSetup private constructor() : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }

    companion object {
        @JvmField
        val INSTANCE = ArticleTransactionSetup()
    }
}
