/*
 * Drives RouterFragment's stack of BaseFragment screens through add, handleBack, reset and finish,
 * and checks both its fragments list and the child manager's back stack. Each test starts from a
 * router attached to a fresh activity. The two helper fragments at the end stand in for a screen
 * that consumes back and a screen that records results.
 */
package com.evsanor.pressreader.android.core

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.base.BaseFragment
import app.base.FragmentResultHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// App does not compile yet: the framework's Application stands in for it
@Config(application = Application::class)
class RouterFragmentTest {

    private lateinit var router: RouterFragment

    @Before
    fun setUp() {
        // commitNow attaches the router at once, so its childFragmentManager can take screens as
        // soon as a test starts.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        router = RouterFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, router)
            .commitNow()
    }

    @Test
    fun pushStacksScreensOnTop() {
        val root = BaseFragment()
        val second = BaseFragment()
        router.add(root)
        router.add(second)

        assertEquals(listOf(root, second), router.fragments)
        assertSame(second, router.getTopBaseFragment())
        // The root also gets a back-stack entry, so two screens give a count of 2.
        assertEquals(2, router.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun aRouteOpenedAgainIsInTheStackOnce() {
        val root = BaseFragment()
        val again = BaseFragment()
        router.add(root)
        // The tag marks this screen so that a later add with the same tag can find it.
        router.add(BaseFragment(), "library")
        router.add(BaseFragment())

        // Adding under a tag already in the stack drops that screen and every screen above it
        // before pushing: root, library, plain plus again leaves root, again.
        router.add(again, "library")

        assertEquals(listOf(root, again), router.fragments)
        assertEquals(2, router.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun backPopsToThePreviousScreen() {
        val root = BaseFragment()
        router.add(root)
        router.add(BaseFragment())

        assertTrue(router.handleBack())
        assertEquals(listOf(root), router.fragments)
        assertSame(root, router.getTopBaseFragment())
    }

    @Test
    fun backAtTheRootIsNotHandled() {
        val root = BaseFragment()
        router.add(root)

        // With only the root left nothing is popped, and false tells the caller that back was not
        // used.
        assertFalse(router.handleBack())
        assertEquals(listOf(root), router.fragments)
    }

    @Test
    fun topScreenHandlesBackFirst() {
        val root = BaseFragment()
        val top = BackConsumingFragment()
        router.add(root)
        router.add(top)

        // The top screen is asked first; because it returns true, the router pops nothing and both
        // screens stay.
        assertTrue(router.handleBack())
        assertEquals(listOf(root, top), router.fragments)
    }

    @Test
    fun resetReturnsToTheRoot() {
        val root = BaseFragment()
        router.add(root)
        router.add(BaseFragment())
        router.add(BaseFragment())

        // Only the root survives, with its own back-stack entry.
        router.reset()

        assertEquals(listOf(root), router.fragments)
        assertEquals(1, router.childFragmentManager.backStackEntryCount)
    }

    @Test
    fun finishWithResultPopsAndReportsToTheUncoveredScreen() {
        val root = ResultReceivingFragment()
        val dialog = BaseFragment()
        router.add(root)
        router.add(dialog)

        // The finishing screen is popped, and the screen it uncovered gets the finished fragment
        // and code 7 through FragmentResultHandler.
        dialog.finish(7, null)

        assertEquals(listOf(root), router.fragments)
        assertEquals(listOf(dialog to 7), root.results)
    }
}

/**
 * Claims every back press, so the router must not pop it.
 */
class BackConsumingFragment : BaseFragment() {
    override fun handleBack() = true
}

class ResultReceivingFragment : BaseFragment(), FragmentResultHandler {
    /**
     * Each result is kept in order as a pair of the finished fragment and its code.
     */
    val results = mutableListOf<Pair<BaseFragment, Int>>()

    override fun onFragmentResult(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        results.add(fragment to resultCode)
        return true
    }
}
