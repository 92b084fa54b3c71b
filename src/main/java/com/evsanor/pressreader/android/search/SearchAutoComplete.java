package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.search.ValueHolder;

/**
 * The search field with its drop-down of suggestions. Suggestions arrive for the text they were
 * asked for and are shown only while the field still holds that text; filtering can be deferred
 * until the field is laid out.
 */
public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    private final ArrayAdapter<String> suggestions;

    public SearchAutoComplete(Context context) {
        this(context, null);
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        suggestions = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>());
        setAdapter(suggestions);
        setThreshold(1);
    }

    /**
     * Shows the suggestions found for text; results holds a collection of suggestions. Results for
     * a text the field no longer holds are dropped.
     */
    public static void updateSuggestions(SearchAutoComplete view, CharSequence text, ValueHolder results) {
        if (!TextUtils.equals(text, view.getText())) {
            return;
        }
        List<String> items = new ArrayList<>();
        Object value = results != null ? results.value : null;
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null) {
                    items.add(item.toString());
                }
            }
        }
        view.suggestions.clear();
        view.suggestions.addAll(items);
        view.suggestions.notifyDataSetChanged();
        view.performFiltering(text, 0);
        if (items.isEmpty()) {
            view.dismissDropDown();
        } else if (view.isAttachedToWindow() && view.hasFocus()) {
            view.showDropDown();
        }
    }

    /**
     * Runs the filtering that was put off until the field could show its drop-down.
     */
    public static void runDeferred(SearchAutoComplete view) {
        if (view.isAttachedToWindow() && view.enoughToFilter()) {
            view.performFiltering(view.getText(), 0);
        }
    }
}
