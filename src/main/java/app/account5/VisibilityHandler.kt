/*
 * Makes the content view INVISIBLE while loading or when account settings are hidden, and VISIBLE
 * otherwise; a null flag means not loading.
 */
package app.account5

import android.view.View

internal class VisibilityHandler(private val fragment: AccountFragment) : (Boolean?) -> Unit {
    override fun invoke(isLoading: Boolean?) {
        fragment.contentView?.visibility =
            View.INVISIBLE.takeIf {
                isLoading == true || fragment.viewModel().config.accountSettings.hidden
            } ?: View.VISIBLE
    }
}
