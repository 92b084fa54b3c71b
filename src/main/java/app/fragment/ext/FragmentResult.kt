/*
 * Extension functions that pass a Bundle result between fragments sharing the parent
 * FragmentManager, keyed by a request string. setFragmentResultListener registers a
 * lifecycle-aware listener under the key, replacing and unhooking any earlier one.
 * setFragmentResult hands the result to that listener at once when its lifecycle is at least
 * STARTED; otherwise it stores the result in the manager's results map under the key.
 */
package app.fragment.ext

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import callbacks.Link
import java.util.Objects

public fun Fragment.setFragmentResult(requestKey: String, result: Bundle) {
    val parentFragmentManager = parentFragmentManager
    val matchingFragmentManagers =
            parentFragmentManager.mResultListeners[requestKey]

    if (matchingFragmentManagers != null && matchingFragmentManagers.mLifecycle
                .currentState.isAtLeast(Lifecycle.State.STARTED)
    ) {
        matchingFragmentManagers.onFragmentResult(requestKey, result)
    } else {
        // The assignment overwrites any earlier undelivered result under the same key, so only the
        // latest Bundle per key is kept.
        parentFragmentManager.mResults[requestKey] = result
    }
    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
        "Setting fragment result with key $requestKey and result $result".let { message ->
            Log.v(
                    "FragmentManager",
                    message
            )
        }
    }
}

public fun Fragment.setFragmentResultListener(
        requestKey: String,
        listener: (String, Bundle) -> Unit
) {
    val parentFragmentManager = parentFragmentManager
    val listenerWrapper = Link(listener)

    Objects.requireNonNull(parentFragmentManager)
    val lifecycle = lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return // Do nothing
    }
    val observer = ResultObserver(parentFragmentManager, requestKey, listenerWrapper, lifecycle)
    lifecycle.addObserver(observer)
    val previous: FragmentManager.LifecycleAwareResultListener? =
            parentFragmentManager.mResultListeners.put(
                    requestKey,
                    FragmentManager.LifecycleAwareResultListener(
                            lifecycle,
                            listenerWrapper,
                            observer
                    )
            )
    // put returns the listener that was stored under requestKey before, and detaching its observer
    // from that owner's lifecycle leaves only the newest registration per key observed.
    if (previous != null) {
        previous.mLifecycle.removeObserver(previous.mObserver)
    }
    if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
        ("Setting FragmentResultListener with key $requestKey lifecycleOwner " +
                "$lifecycle and listener $listenerWrapper").let {
            Log.v("FragmentManager", it)
        }
    }
}
