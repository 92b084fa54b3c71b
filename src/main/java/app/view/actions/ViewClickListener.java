/*
 * A single click listener for three host views; kind decides both how host is cast and what a
 * click does. Kind 0 sends a back press to the toolbar's activity. Kind 1 runs the comments view's
 * pending action only when confirmDiscardChanges returns false. Any other kind clears the search
 * query and then either collapses the view or refocuses its input and shows the soft keyboard.
 */
package app.view.actions;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.search.SearchView;

import app.navigation.ActivityUtils;
public final class ViewClickListener
    implements android.view.View.OnClickListener
{

    public final ViewGroup host;
    public final int kind;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            //LocalStoreToolBar
            case 0:
                LocalStoreToolBar toolBar = (LocalStoreToolBar) host;
                ActivityUtils.getActivity(toolBar.getContext()).onBackPressed();
                break;
            // RawCommentsThreadView
            case 1:
                RawCommentsThreadView commentsView = (RawCommentsThreadView) host;
                if (!commentsView.confirmDiscardChanges(commentsView.pendingAction))
                    commentsView.pendingAction.run();
                break;
            // SearchView
            default:
                SearchView searchView = (SearchView) host;
                searchView.setQuery("", true);
                if (searchView.collapseOnClear) {
                    searchView.collapse();
                } else {
                    // The input is focused before showSoftInput is called, because the keyboard is
                    // shown only for a view that has focus.
                    searchView.queryInput.requestFocus();
                    ((InputMethodManager) searchView.getContext().getSystemService("input_method")).showSoftInput(searchView.queryInput, 0);
                }
            break;
        }
    }

    /**
     * kind must match the host's actual type; onClick casts host without checking, so a mismatch
     * throws ClassCastException on click.
     */
    public ViewClickListener(ViewGroup host, int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }
}
