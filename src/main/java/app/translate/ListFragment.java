package app.translate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.base.BaseFragment;
import app.collections.BaseCollectionAdapter;
import app.di4.AppContainer;

/**
 * A screen with a list of collections: loading, error and empty states, a panel of actions on the
 * checked items, and the form that edits a collection (name, type, visibility).
 */
public class ListFragment extends BaseFragment {

    /**
     * Request code of the screens opened from the list for a result.
     */
    public static final int REQUEST_CODE = 9001;

    public static final int LIST_ID = R.id.list_fragment_list;

    public BaseCollectionAdapter adapter;
    public RecyclerView listView;
    public View loadingView;
    public View emptyView;
    public TextView errorView;
    public View actionPanel;
    public View typeView;
    public TextInputLayout nameInput;
    public CompoundButton visibilitySwitch;

    /**
     * The collection the form edits; null for a new one.
     */
    public Collection editingCollection;

    private boolean launched;
    private String translation;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        listView = view.findViewById(LIST_ID);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        loadingView = view.findViewById(R.id.list_fragment_loading);
        emptyView = view.findViewById(R.id.list_fragment_empty);
        errorView = view.findViewById(R.id.list_fragment_error);
        actionPanel = view.findViewById(R.id.list_fragment_action_panel);
        typeView = view.findViewById(R.id.list_fragment_type);
        nameInput = view.findViewById(R.id.list_fragment_name);
        visibilitySwitch = view.findViewById(R.id.list_fragment_visibility);
        return view;
    }

    public View findViewById(int id) {
        return requireView().findViewById(id);
    }

    // <editor-fold desc="States">

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the list, or the empty text when it has no items.
     */
    public void showContent() {
        errorView.setVisibility(View.GONE);
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void showError(Throwable error) {
        hideLoading();
        String message = error != null ? error.getLocalizedMessage() : null;
        errorView.setText(message != null ? message : getString(R.string.error_dialog_title));
        errorView.setVisibility(View.VISIBLE);
    }

    public void onLoadError(Throwable error) {
        showError(error);
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    // </editor-fold>

    // <editor-fold desc="List">

    public void clearItems() {
        if (adapter != null) {
            adapter.setItems(Collections.emptyList());
            adapter.notifyDataSetChanged();
        }
    }

    public void updateList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateViews();
    }

    /**
     * Brings the states in line with the adapter's items.
     */
    public void updateViews() {
        hideLoading();
        showContent();
    }

    public void refresh() {
        updateList();
    }

    public void reload() {
        showLoading();
        refresh();
    }

    // </editor-fold>

    // <editor-fold desc="Selection">

    public void showActionPanel() {
        actionPanel.setVisibility(View.VISIBLE);
    }

    public void hideActionPanel() {
        actionPanel.setVisibility(View.GONE);
    }

    public void resetSelection() {
        if (adapter != null) {
            adapter.getSelected().clear();
            adapter.getSelectedCollections().clear();
            adapter.notifyDataSetChanged();
        }
        hideActionPanel();
    }

    /**
     * Checks the given collections; the action panel shows while any is checked.
     */
    public void updateSelection(Set<Collection> selection) {
        if (adapter != null) {
            adapter.getSelected().clear();
            adapter.getSelected().addAll(selection);
            adapter.getSelectedCollections().clear();
            adapter.getSelectedCollections().addAll(selection);
            adapter.notifyDataSetChanged();
        }
        if (selection.isEmpty()) {
            hideActionPanel();
        } else {
            showActionPanel();
        }
    }

    public Set<Collection> getSelection() {
        return adapter != null ? new HashSet<>(adapter.getSelected()) : new HashSet<>();
    }

    // </editor-fold>

    // <editor-fold desc="Collections">

    /**
     * Opens a collection in the main router; profileId names the owner of someone else's
     * collection. With replace this screen closes, so back leads past it.
     */
    public void openCollection(Collection collection, String profileId, boolean replace) {
        AppContainer.current().getBillingClient().openCollectionWithProfile(getMainRouter(), collection.id, collection, profileId);
        if (replace) {
            finish();
        }
    }

    // </editor-fold>

    // <editor-fold desc="Translation">

    /**
     * Marks the screen as launched; the first call also reads the last used translation language.
     */
    public void initialLaunch() {
        if (!launched) {
            launched = true;
            translation = AppContainer.current().getAppState().preferences.getString("last_used_translation_lang", null);
        }
    }

    public String currentTranslation() {
        return translation;
    }

    /**
     * Shows the list in the given language; null shows it untranslated.
     */
    public void showTranslation(String language) {
        translation = language;
        refresh();
    }

    // </editor-fold>
}
