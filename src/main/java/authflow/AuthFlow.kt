package authflow

import android.os.Bundle

/**
 * A sign-in through an outside sign-in service (Auth0, the social providers), which this build
 * does not rebuild; its [Listener] hears how the sign-in ended.
 */
interface AuthFlow {

    interface Listener {
        /** The sign-in failed with the message to show. */
        fun onError(string: String)

        /** The sign-in succeeded; the bundle holds what the service gave. */
        fun onSuccess(bundle: Bundle)

        /** The flow ended. */
        fun onDone()

        /** The user left the flow. */
        fun onCancel()
    }
}
