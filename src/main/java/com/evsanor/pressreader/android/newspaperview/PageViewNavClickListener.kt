/*
 * Back-style click listener; the action code picks the owner cast and branch. 0 triggers back
 * handling on the toolbar's activity. 1 makes the page fragment pop its child router's stack. Any
 * other code makes a comments thread run its pending action, but only when confirmDiscardChanges
 * returns false.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import navigation.PageController
import pages.PageFragment
import navigation.pageController

/**
 * Shared click listener; [action] selects which kind of [owner] it was created for.
 */
class PageViewNavClickListener(val owner: Any, val action: Int) : View.OnClickListener  {
    override fun onClick(view: View) {
        when (action) {
            DEFAULT_ACTION -> {
                (owner as PageViewToolbar).apply {
                    PageController.getActivity(context).onBackPressed()
                }
            }

            PAGE_ACTION -> {
                (owner as PageFragment).apply {
                    childRouterFragment.popStack()

                    // Runs after the pop, so the child router is shown only while the page is not
                    // loaded.
                    if (!isLoaded) {
                        pageController.showChildRouter(childRouterFragment)
                    }
                }
            }
            
            else -> (owner as CommentsThreadView)
            .apply {
                    if (!confirmDiscardChanges(pendingAction)) {
                            pendingAction.run()
                    }
            }

        }
    }

    companion object {
        val DEFAULT_ACTION = 0
        val PAGE_ACTION = 1
    }
}
