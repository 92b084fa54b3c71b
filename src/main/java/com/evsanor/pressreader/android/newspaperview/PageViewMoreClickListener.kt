/*
 * Click listener shared by three owner kinds. The action code picks the branch and the cast: 0
 * makes the toolbar dispatch the More mode with its more button. 1 calls the publications header's
 * listener, and nothing happens if that listener is null. Any other code makes a translation
 * disclaimer dialog show an alert built from the disclaimer title and text strings. A mismatched
 * owner and code throws ClassCastException.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import app.events.PageModes
import translation.TranslationDisclaimerDialog

/**
 * Shared click listener; [action] selects which kind of [owner] it was created for.
 */
class PageViewMoreClickListener(val owner: Any, val action: Int) : View.OnClickListener  {

    override fun onClick(view: View) {

        when (action) {
                    DEFAULT_ACTION -> {
                        (owner as PageViewToolbar).apply {
                            dispatchAction(PageModes.Mode.More, findViewById(R.id.tools_more))
                        }
                    }

                    FILTER_ACTION -> {
                        (owner as PublicationsHeaderView).apply {
                        listener?.onClick()
                    }
                                
                    }

                    else -> (owner as TranslationDisclaimerDialog)
                    .apply {
                            showAlertDialog(
                                    getString(R.string.translation_disclaimer_title),
                                    getString(R.string.translation_disclaimer)
                            )

                    }

            }
        }
        /**
         * No constant names the dialog branch, so any value other than 0 and 1 reaches it.
         */
        companion object {
            val DEFAULT_ACTION = 0
            val FILTER_ACTION = 1
        }
}
