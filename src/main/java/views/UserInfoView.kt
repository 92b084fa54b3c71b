package views

import android.content.Context
import com.evsanor.pressreader.android.view.model.UserInfo

/**
 * A form that edits the user's details, as its presenter sees it.
 */
interface UserInfoView {
    val context: Context

    /** Shows the details the server returned. */
    fun showUserInfo(userInfo: UserInfo)

    /** The details were saved; the form may close. */
    fun onFinished()
}
