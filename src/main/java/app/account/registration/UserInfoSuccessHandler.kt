/*
 * Handles received user info: it stores the result in the presenter, hides progress and displays
 * it.
 */
package app.account.registration

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.view.model.UserInfo

class UserInfoSuccessHandler(private val presenter: UserInfoPresenter) :
    (UserInfo) -> Unit {
    override operator fun invoke(userInfo: UserInfo) {
        presenter.userInfo = userInfo
        (presenter.view as BaseUserInfoView).hideProgress()
        // The view is given a new UserInfo built from the result, not the stored object itself.
        presenter.view.showUserInfo(UserInfo(userInfo))
    }
}
