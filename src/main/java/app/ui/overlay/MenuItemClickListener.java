/*
 * Maps rows of the article text menu to actions: row 0 copies, row 1 selects all, and any other
 * row, a share row included, is ignored.
 */
package app.ui.overlay;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.view.ArticleTextMenuListener;

import java.util.Objects;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleTextMenuListener menuListener;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ArticleTextMenuListener articleTextMenuListener = this.menuListener;
        // Fails with a NullPointerException if the listener was constructed with null.
        Objects.requireNonNull(articleTextMenuListener);
        if (i != 0) {
            if (i != 1) {
                return;
            }
            articleTextMenuListener.selectAll();
        } else {
            articleTextMenuListener.copyText();
        }
    }

    public MenuItemClickListener(ArticleTextMenuListener articleTextMenuListener) {
        this.menuListener = articleTextMenuListener;
    }
}
