package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import android.app.Activity;

import app.ads.AdvSearchParams;
import app.navigation.NavigationController;

/**
 * The app's search field: a {@link androidx.appcompat.widget.SearchView} with a tint view that
 * dims the screen while it is focused, a listener told when a search is asked for, and a listener
 * told when the field is cleared.
 */
public class SearchView extends androidx.appcompat.widget.SearchView {

    /**
     * Told when the user asks for a search (the search action of the field or keyboard).
     */
    public interface SearchListener {
        void onSearch();
    }

    /**
     * Told when the text of the field was emptied.
     */
    public interface OnQueryListener {
        void onQueryCleared();
    }

    /**
     * The field the query is typed in.
     */
    public final EditText queryInput;

    public final EditText editText;

    /**
     * Covers the content while the field has focus; a click on it closes the search. Set by the
     * screen that hosts the field.
     */
    public View tintView;

    /**
     * Whether clearing the field also collapses it to its icon.
     */
    public boolean collapseOnClear;

    public boolean resetTextOnBack;

    /**
     * The text typed last; cleared once the watcher has looked at it.
     */
    public String pendingSearch;

    public OnQueryListener queryListener;

    public SearchListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryInput = findViewById(androidx.appcompat.R.id.search_src_text);
        editText = queryInput;
        if (queryInput != null) {
            queryInput.addTextChangedListener(new QueryWatcher());
        }
        setOnQueryTextFocusChangeListener((view, hasFocus) -> {
            if (tintView != null) {
                tintView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    private final SearchController searchController = new SearchController();

    /**
     * Runs searches other parts of the screen ask for (e.g. the advanced search of the web
     * popup) in this field.
     */
    public SearchController getSearchController() {
        return searchController;
    }

    public final class SearchController {
        /**
         * The field shows the query of the parameters, and the listener is asked to search.
         */
        public void search(AdvSearchParams params) {
            setQuery(params.getQuery(), false);
            submitSearch();
        }
    }

    /**
     * The text of the field (never null).
     */
    @Override
    public String getQuery() {
        CharSequence query = super.getQuery();
        return query != null ? query.toString() : "";
    }

    /**
     * The activity the field is shown in.
     */
    public Activity getActivity() {
        return NavigationController.findActivity(getContext());
    }

    /**
     * Leaves the field before another screen (the advanced search) takes over the query.
     */
    public void prepareSearch() {
        close(false);
    }

    /**
     * The header row of the suggestions ("search for ...") was tapped: the typed query is searched.
     */
    public void onHeaderClick() {
        submitSearch();
    }

    public void setHint(CharSequence hint) {
        setQueryHint(hint);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * With reset, the back key empties the field before it leaves it.
     */
    public void setResetTextOnBack(boolean reset) {
        this.resetTextOnBack = reset;
    }

    /**
     * Asks the listener for a search of the current text.
     */
    public void submitSearch() {
        if (listener != null) {
            listener.onSearch();
        }
    }

    /**
     * Leaves the field: the keyboard and the tint go away; with clear the text is dropped too.
     */
    public void close(boolean clear) {
        if (clear) {
            setQuery("", false);
        }
        hideKeyboard();
        clearFocus();
        if (tintView != null) {
            tintView.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the field and folds it back to its icon.
     */
    public void collapse() {
        close(true);
        setIconified(true);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (resetTextOnBack && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            close(true);
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && queryInput != null) {
            imm.hideSoftInputFromWindow(queryInput.getWindowToken(), 0);
        }
    }

    /**
     * Notes each edit of the field and, once the edit has settled, tells the query listener when
     * the field became empty.
     */
    public final class QueryWatcher implements TextWatcher, Runnable {

        public final SearchView this$0 = SearchView.this;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            pendingSearch = s.toString();
            removeCallbacks(this);
            post(this);
        }

        @Override
        public void run() {
            pendingSearch = null;
            CharSequence text = editText.getText();
            if (TextUtils.isEmpty(text) && queryListener != null) {
                queryListener.onQueryCleared();
            }
        }
    }

    /**
     * The web popup of the advanced search, made on the first request and shown again on later
     * ones.
     */
    public android.app.Dialog popup;
}
