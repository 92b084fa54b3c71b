/*
 * Shows a dialog that asks for user profile details through a programmatically built
 * RequestUserInfoView. The profile repository is fetched from the app graph on attach and bound to
 * the view when the view is created. Activity results are forwarded to the view while it exists.
 * Both closing and completing hide the keyboard and dismiss the dialog.
 */
package app.factory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di2.AppGraph
import app.di2.ComponentProvider
import app.fragment.ext.BaseDialogFragment
import app.profile.UserProfileRepository
import app.util.ViewUtils
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView

class UserInfoDialogFragment : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    var userInfoView: RequestUserInfoView? = null
    lateinit var userProfileRepository: UserProfileRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The lateinit repository must be set here because onCreateView runs after onAttach and
        // binds it. Reading it any earlier throws UninitializedPropertyAccessException.
        userProfileRepository = (ComponentProvider.ComponentHolder.component as AppGraph)
                .userProfileRepository
                .get()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that arrives after the view is destroyed is ignored.
        userInfoView?.let { it.activityResultHandler.handle(requestCode, data) }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        return RequestUserInfoView(requireActivity(), null).apply {
            id = R.id.root_view
            setListener(object : BaseUserInfoView.Listener {
                override fun close() {
                    // The keyboard is hidden while the fragment's view is still attached, before
                    // dismiss tears it down.
                    ViewUtils.hideKeyboard(this@UserInfoDialogFragment.view)
                    this@UserInfoDialogFragment.dismiss()
                }

                override fun onDone() {
                    ViewUtils.hideKeyboard(this@UserInfoDialogFragment.view)
                    this@UserInfoDialogFragment.dismiss()
                }
            })
            bind(userProfileRepository)
            userInfoView = this
        }
    }

    override fun onDestroyView() {
        // Cleared before super so a later activity result cannot reach a detached view and the
        // fragment does not hold it after destruction.
        userInfoView = null
        super.onDestroyView()
    }

    companion object
}
