/*
 * One OnClickListener class serves four kinds of owners. The action code picks the branch, and the
 * owner is cast to the type that branch expects, so a mismatched pair throws ClassCastException on
 * click. The toolbar branch dispatches the bookmarks mode with its bookmark button. The
 * collections branch resets an error state to idle before loading again. The page branch opens the
 * fragment's page. Every other code toggles a comments thread.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import collections.CollectionsFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import app.common.Resource
import pages.PageFragment
import navigation.pageController
import app.events.PageModes

/**
 * Shared click listener; [action] selects which kind of [owner] it was created for.
 */
class PageViewActionClickListener(val owner: Any, val action: Int) : View.OnClickListener  {
    override fun onClick(view: View) {
        when (action) {
                DEFAULT_ACTION -> {
                    (owner as PageViewToolbar).apply {
                        dispatchAction(PageModes.Mode.Bookmarks, findViewById(R.id.tools_bookmark))
                    }
                }

                COLLECTION_ACTION -> {
                    (owner as CollectionsFragment).viewModel.apply {
                        // Only an error state is reset. Any other state is left as it is before
                        // load runs.
                        if (resourceState.value is Resource.Error<*>) {
                            resourceState.value = Resource.Idle()
                        }
                        load()
                    }
                }
                        
                PAGE_ACTION -> {
                    (owner as PageFragment).apply {
                        pageController.openPage(routerFragment, pageId)
                    }
                }

                else -> (owner as CommentsThreadView)
                .apply {
                  // A click while comments are showing clears the view's disposables. Otherwise it
                  // shows the comments.
                  if (isShowingComments()) {
                    disposables.clear()
                  } else {
                    showComments()
                  }
                }

        }
    }

    companion object {
        val DEFAULT_ACTION = 0
        val COLLECTION_ACTION = 1
        val PAGE_ACTION = 2
    }
}
