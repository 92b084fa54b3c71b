package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.base.BaseFragment
import com.evsanor.camdennews.android.R
import java.util.UUID

/**
 * Keeps a back stack of screens in its child fragment manager. Each screen is added on top of the
 * ones below it in the router's container view, with one back stack entry named by its tag, so the
 * screens below stay in place and come back when the top one is popped.
 */
open class RouterFragment : BaseFragment() {

    /**
     * The screens of the stack, from the root to the top.
     */
    val fragments: List<Fragment>
        get() = childFragmentManager.fragments.filter { it.id == R.id.router_container }

    val stackSize: Int
        get() = fragments.size

    /** The screens of the stack, from the root to the top, for a screen that looks for another one below it. */
    fun getRoutedFragments(): List<Fragment> = fragments

    fun hasFragments(): Boolean = fragments.isNotEmpty()

    /**
     * The top screen, or null when the stack is empty or its top is not a BaseFragment.
     */
    fun getTopBaseFragment(): BaseFragment? = fragments.lastOrNull() as? BaseFragment

    /**
     * True while the router is shown with at least one screen in it.
     */
    fun isOpened(): Boolean = isVisible && hasFragments()

    /**
     * Pushes the fragment on top of the stack. The tag names both the fragment and its back stack
     * entry; without one a unique name is made. setup runs on the transaction before the fragment
     * is added, so animations it sets apply to this push and to the pop that reverses it. A tag is the screen's
     * route: a screen of the stack under the same tag goes, with those above it, so the route is there once.
     */
    @JvmOverloads
    fun add(fragment: Fragment, tag: String? = null, setup: (FragmentTransaction.() -> Unit)? = null) {
        val name = tag ?: fragment.javaClass.name + "@" + UUID.randomUUID()
        val manager = childFragmentManager
        if (tag != null && fragments.any { it.tag == tag }) {
            manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = manager.beginTransaction()
        setup?.invoke(transaction)
        transaction.add(R.id.router_container, fragment, name)
            .addToBackStack(name)
            .commit()
        manager.executePendingTransactions()
    }

    /**
     * Puts the fragment in place of the top screen.
     */
    fun replace(fragment: Fragment) {
        childFragmentManager.popBackStackImmediate()
        add(fragment)
    }

    /**
     * Pops the top screen back to the one below it; the root stays, and false is returned when
     * there is no screen above it.
     */
    fun popStack(): Boolean = stackSize > 1 && childFragmentManager.popBackStackImmediate()

    /**
     * Pops the fragment and every screen above it; returns false when it is not in this stack.
     */
    fun remove(fragment: Fragment): Boolean {
        val name = fragment.tag
        if (name == null || fragment !in fragments) {
            return false
        }
        return childFragmentManager.popBackStackImmediate(name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * The top screen handles back first; otherwise it is popped, unless it is the root, which
     * leaves back to the caller.
     */
    override fun handleBack(): Boolean {
        if (getTopBaseFragment()?.handleBack() == true) {
            return true
        }
        if (stackSize > 1) {
            return popStack()
        }
        return false
    }

    /**
     * Pops every screen above the root.
     */
    fun reset() {
        val manager = childFragmentManager
        if (manager.backStackEntryCount > 1) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(1).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * After the system re-created the stack (process or configuration restore), runs its pending
     * transactions, so the restored screens are in place before new ones are pushed.
     */
    fun restore() {
        if (isAdded) {
            childFragmentManager.executePendingTransactions()
        }
    }

    fun registerLifecycleListener(listener: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.registerFragmentLifecycleCallbacks(listener, false)
    }

    fun unregisterLifecycleListener(listener: FragmentManager.FragmentLifecycleCallbacks) {
        childFragmentManager.unregisterFragmentLifecycleCallbacks(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply {
            id = R.id.router_container
        }
    }

    /**
     * A subclass's own layout holds the stack in its child with the container id, or else in its
     * root view, which then takes that id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view.findViewById<View>(R.id.router_container) == null) {
            view.id = R.id.router_container
        }
    }

    /**
     * Goes back one screen, as the back key does.
     */
    fun goBack() {
        handleBack()
    }

    /**
     * Pops every screen, the root included, leaving the stack empty.
     */
    fun resetStack() {
        val manager = childFragmentManager
        if (manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Pushes the fragment on top of the stack, under a unique name.
     */
    fun pushFragment(fragment: Fragment) {
        add(fragment)
    }

    /** Shows the fragment: a root screen replaces the stack, any other is pushed on top. */
    fun showFragment(fragment: Fragment, isRoot: Boolean) {
        if (isRoot) {
            resetStack()
            replace(fragment)
        } else {
            pushFragment(fragment)
        }
    }

    /** Builds the top screen's view again, so it shows the current state. */
    fun refresh() {
        val top = fragments.lastOrNull() ?: return
        childFragmentManager.beginTransaction().detach(top).commitNow()
        childFragmentManager.beginTransaction().attach(top).commitNow()
    }
}
