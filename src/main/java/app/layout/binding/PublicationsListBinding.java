/*
 * Holds typed references to the publications list screen's views: a coordinator root, loading and
 * search containers with their status and search views, and the list itself.
 */
package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import binding.ViewRootBinding;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

/**
 * Fields are final and public, so callers read the views directly; nothing is created or looked up
 * after construction.
 */
public final class PublicationsListBinding implements ViewRootBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final FrameLayout loadingContainer;
    @NonNull
    public final LoadingStatusView loadingStatus;
    @NonNull
    public final FrameLayout searchContainer;
    @NonNull
    public final PublicationsListView publicationsList;
    @NonNull
    public final SearchView searchView;

    public PublicationsListBinding(@NonNull CoordinatorLayout root,
                                   @NonNull FrameLayout loadingContainer,
                                   @NonNull LoadingStatusView loadingStatus,
                                   @NonNull FrameLayout searchContainer,
                                   @NonNull PublicationsListView publicationsList,
                                   @NonNull SearchView searchView) {
        this.root = root;
        this.loadingContainer = loadingContainer;
        this.loadingStatus = loadingStatus;
        this.searchContainer = searchContainer;
        this.publicationsList = publicationsList;
        this.searchView = searchView;
    }

    /**
     * Returns the CoordinatorLayout root as a plain View for ViewRootBinding callers.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
