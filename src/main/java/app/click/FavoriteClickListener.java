/*
 * Click listener for the favourite button, built by FavoriteStateConsumer with an enabled flag; a
 * click toggles the favourite and refreshes the icon only when the flag is set.
 */
package app.click;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

public final class FavoriteClickListener implements View.OnClickListener {
    public final FavoriteStateConsumer owner;
    public final boolean enabled;

    public FavoriteClickListener(FavoriteStateConsumer favoriteStateConsumer, boolean z) {
        this.owner = favoriteStateConsumer;
        this.enabled = z;
    }

    @Override
    public final void onClick(View view) {
        FavoriteStateConsumer favoriteStateConsumer = this.owner;
        boolean z = this.enabled;
        // FavoriteStateConsumer passes false while the repository has pending changes, so clicks
        // then do nothing.
        if (z) {
            NewspaperView newspaperView = favoriteStateConsumer.view;
            newspaperView.toggleFavourite();
            favoriteStateConsumer.updateFavoriteIcon();
        }
    }
}
