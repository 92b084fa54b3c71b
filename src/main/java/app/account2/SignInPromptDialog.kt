package app.account2

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.base.FragmentResultHandler
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.navigation.NavigationContract
import com.evsanor.pressreader.android.core.RouterFragment
import java.lang.ref.WeakReference

/**
 * The dialog that asks the reader to sign in. Its button (DialogClickDispatcher kind 0) opens the
 * authorization in the dialog router with the flags of this dialog's arguments and closes it.
 */
class SignInPromptDialog : DialogFragment() {

    /** The app's settings, and whether this dialog's arguments go on to the authorization. */
    class ViewModel(val settings: AppConfiguration, val keepArguments: Boolean)

    /** Makes the dialog with the arguments its caller gives. */
    class Factory {
        fun create(args: Bundle?): SignInPromptDialog =
            SignInPromptDialog().apply { arguments = args }
    }

    /** The arguments the dialog was made with, when there are any, go on to the authorization. */
    val viewModel: ViewModel by lazy {
        ViewModel(AppContainer.current().appConfiguration, arguments != null)
    }

    /** The screen that asked for the sign-in, held weakly. */
    var resultFragment: WeakReference<Fragment>? = null

    /** Told how the sign-in ended. */
    var resultListener: FragmentResultHandler? = null

    /** The router of the hosting activity that shows dialogs; null while not attached. */
    val dialogRouter: RouterFragment?
        get() = (activity as? NavigationContract)?.getDialogRouter()

    /** The code the authorization's result is sent back with ("requestForResult"). */
    val requestCode: Int
        get() = arguments?.getInt("requestForResult") ?: 0
}
