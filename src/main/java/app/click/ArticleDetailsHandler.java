/*
 * One object serves three callback interfaces, and the type of target depends on which callback is
 * called: an ArticleDetailsView for onDismissed, a Kotlin Function2 for apply, and a NewspaperView
 * for onItemSelected. A callback called with a target of another type throws ClassCastException.
 */
package app.click;


import app.common.OrderHelper;
import app.menu.MenuItem2;
import app.dialogs.TranslationDialog;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import io.reactivex.functions.BiFunction;
import android.view.View;

public final class ArticleDetailsHandler implements OrderHelper.DismissListener, BiFunction, MenuItem2.PositionListener {
    public final Object target;

    public ArticleDetailsHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onDismissed(boolean z) {
        ArticleDetailsView articleDetailsView = (ArticleDetailsView) this.target;
        // Only a true result hides the paywall button and fetches the article again with true;
        // false leaves the view unchanged.
        if (z) {
            articleDetailsView.paywallButton.setVisibility(View.GONE);
            articleDetailsView.fetchArticle(true);
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        // Adapts a Kotlin two-argument function to an RxJava BiFunction and casts its result to
        // Pair.
        return (Pair) ((Function2) this.target).invoke(obj, obj2);
    }

    @Override
    public final void onItemSelected(int i) {
        NewspaperView newspaperView = (NewspaperView) this.target;
        // The position i is ignored; the action dialog is closed before the translation dialog
        // opens.
        newspaperView.dismissDialog(newspaperView.actionDialog);
        new TranslationDialog(newspaperView).show();
    }
}
