/*
 * Lets one Consumer class serve three unrelated targets, with kind choosing how target and value
 * are cast. A mismatched target or value only fails inside accept, with a ClassCastException.
 */
package app.collections3;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.view.SelectableViewPage;

import java.io.FileNotFoundException;

import app.common.NullableHolder;

import app.feed.adapter.NewspaperViewHolder;
import io.reactivex.functions.Consumer;

/**
 * Consumer that hands each value to its target, the handling being chosen by kind.
 *
 * @param <T> the type of consumed items
 */
public final class DispatchConsumer<T> implements Consumer<T> {

    private final int kind;

    final Object target;

    public DispatchConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(final T value) throws FileNotFoundException {
        switch (kind) {
            // Kind 0 saves the value as collections_cache, as getCollections does after a fetch.
            case 0:
                ((CollectionRepository) target).saveCollectionsCache((JsonElement) value);
                break;
            case 1: {
                NewspaperViewHolder holder = (NewspaperViewHolder) target;
                Publication publication = (Publication) ((NullableHolder) value).value;
                // A null publication leaves the view unchanged; otherwise its favorite flag is
                // copied to both holder and holder's publication before refreshing.
                if (publication != null) {
                    holder.favorite = holder.publication.favorite = publication.favorite;
                    holder.updateFavorite();
                }
                break;
            }
            // Any other kind treats the target as a page and the value as its bitmap.
            default:
                ((SelectableViewPage) target).setImageBitmap((Bitmap) value);
        }
    }
}
