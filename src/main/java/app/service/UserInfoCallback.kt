/*
 * Updates the account screen's profile when user info arrives, but only while the fragment's view
 * exists. The info itself is not used.
 */
package app.service

import app.account5.AccountFragment

import com.evsanor.pressreader.android.view.model.UserInfo

class UserInfoCallback(private val fragment: AccountFragment) : Function1<UserInfo, Unit> {

    override fun invoke(info: UserInfo) {
        val view = fragment.view
        if (view != null) {
            fragment.updateProfile(view)
        }
    }

}
