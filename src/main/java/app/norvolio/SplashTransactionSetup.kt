package app.norvolio

import androidx.fragment.app.FragmentTransaction

/**
 * How the splash screen is added to the dialog router: at once, without an animation, so the
 * first frame already shows it.
 */
class SplashTransactionSetup private constructor() : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        transaction.setReorderingAllowed(true)
    }

    companion object {
        @JvmField
        val INSTANCE = SplashTransactionSetup()
    }
}
