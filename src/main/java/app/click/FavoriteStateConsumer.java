/*
 * Takes the current favourite publication wrapped in a NullableHolder, stores it on the view and
 * updates the toolbar. It then refreshes the favourite button's icon, enabled state, tint and
 * click listener.
 */
package app.click;

import android.widget.ImageView;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.Publication;

import app.common.NullableHolder;
import androidx.core.content.ContextCompat;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class FavoriteStateConsumer implements Consumer {
    public final NewspaperView view;

    public FavoriteStateConsumer(NewspaperView view) {
        this.view = view;
    }

    /**
     * The filled icon shows only when favoriteIssue is non-null and flagged; any other state shows
     * the empty icon.
     */
    public final void updateFavoriteIcon() {
        NewspaperView view = this.view;
        view.favouriteButton.setImageResource(view.favoriteIssue != null && view.favoriteIssue.flagged ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
    }

    @Override
    public final void accept(Object obj) {
        NullableHolder nullableHolder = (NullableHolder) obj;
        NewspaperView newspaperView = this.view;
        // The holder's value may be null; updateFavoriteIcon then shows the empty icon.
        newspaperView.favoriteIssue = (Publication) nullableHolder.value;
        newspaperView.updateToolbarState();
        // With no button, only the stored publication and the toolbar are updated.
        if (this.view.favouriteButton != null) {
            updateFavoriteIcon();
            // The button is enabled only when the repository reports no pending changes; the
            // result is cast to ArrayList.
            boolean isEmpty = ((ArrayList) this.view.favouritesRepository.getPendingChanges()).isEmpty();
            this.view.favouriteButton.setEnabled(isEmpty);
            NewspaperView newspaperView2 = this.view;
            ImageView imageView = newspaperView2.favouriteButton;
            // An enabled button is tinted colorOnSecondary and a disabled one colorControlNormal.
            int colorRes = isEmpty ? R.color.colorOnSecondary : R.color.colorControlNormal;
            imageView.setColorFilter(ContextCompat.getColor(newspaperView2, colorRes));
            // A new listener replaces the old one on each emission, so its flag always matches the
            // latest enabled state.
            this.view.favouriteButton.setOnClickListener(new FavoriteClickListener(this, isEmpty));
        }
    }
}
