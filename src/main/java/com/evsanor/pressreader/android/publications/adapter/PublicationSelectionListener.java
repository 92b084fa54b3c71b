/*
 * Callback that receives the adapter item for a selected publication.
 */
package com.evsanor.pressreader.android.publications.adapter;

import org.jetbrains.annotations.NotNull;

public interface PublicationSelectionListener {
    void onPublicationSelected(@NotNull SearchResultsAdapter.Item item);
}
