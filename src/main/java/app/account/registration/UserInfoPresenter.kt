/*
 * Holds the service, view and current user info for user-data screens, with an overridable way to
 * display errors.
 */
package app.account.registration

import android.widget.Toast
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import app.avatar.AvatarSubscriptions
import views.UserInfoView

/**
 * A presenter for the editing of user data
 */
open class UserInfoPresenter(
    val service: Service, var view: UserInfoView, var userInfo: UserInfo?
) : AvatarSubscriptions() {

    /**
     * Subclasses such as SaveErrorDialogPresenter replace this long toast of the raw message.
     */
    open fun showError(throwable: Throwable) {
        Toast.makeText(view.context, throwable.message, Toast.LENGTH_LONG).show()
    }
}
