/*
 * Holds typed references to a search screen's views: a coordinator root, a container, a
 * touch-intercepting frame, tabs, the search field, its suggestions and a ViewPager2. All seven
 * are marked @NonNull and set once in the constructor; two accessors return existing fields under
 * other names.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import binding.ViewRootBinding;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.SearchView;

public final class SearchBinding implements ViewRootBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayoutInterceptingTouches touchInterceptor;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final SearchSuggestionsView searchSuggestions;
    @NonNull
    public final ViewPager2 viewPager;

    public SearchBinding(@NonNull CoordinatorLayout root,
                         @NonNull FrameLayout container,
                         @NonNull FrameLayoutInterceptingTouches touchInterceptor,
                         @NonNull TabLayout tabs,
                         @NonNull SearchView searchView,
                         @NonNull SearchSuggestionsView searchSuggestions,
                         @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.container = container;
        this.touchInterceptor = touchInterceptor;
        this.tabs = tabs;
        this.searchView = searchView;
        this.searchSuggestions = searchSuggestions;
        this.viewPager = viewPager;
    }

    /** The suggestions under the search field. */
    @NonNull
    public SearchSuggestionsView getSuggestionsView() {
        // Same object as the public searchSuggestions field; nothing is created or looked up.
        return searchSuggestions;
    }

    /** The search field. */
    @NonNull
    public SearchView getSearchInput() {
        // Same object as the public searchView field.
        return searchView;
    }

    /**
     * Returns the CoordinatorLayout root as a View.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
