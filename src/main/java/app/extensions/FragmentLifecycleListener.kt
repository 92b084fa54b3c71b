/*
 * Forwards fragment attach and detach callbacks from a FragmentManager to blocks that callers
 * supply. Each callback does nothing until its block is set, and setting a block again replaces
 * the previous one. Register the listener with a FragmentManager so that these callbacks fire.
 */
package app.extensions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks() {

    private var attachAction: Function3<FragmentManager, Fragment, Context, Unit>? = null
    /**
     * Public, so it can be set directly as well as through setActionBlock.
     */
    var detachAction: Function2<FragmentManager, Fragment, Unit>? = null

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        attachAction?.invoke(fm, f, context)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        detachAction?.invoke(fm, f)
    }

    /**
     * Stores only this block; an earlier attach block is dropped.
     */
    fun setAttachAction(actionBlock: (fm: FragmentManager, f: Fragment, context: Context) -> Unit) {
        attachAction = actionBlock
    }

    /**
     * Sets the detach action: the block runs when a fragment leaves the watched manager.
     */
    fun setActionBlock(actionBlock: (fm: FragmentManager, f: Fragment) -> Unit) {
        detachAction = actionBlock
    }
}
