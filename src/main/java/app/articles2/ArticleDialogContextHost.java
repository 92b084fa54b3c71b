/*
 * Keeps an ArticleDialog so it can act as a CreatePageSetContextView.ContextHost; it adds no
 * behaviour.
 */
package app.articles2;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

public final class ArticleDialogContextHost implements CreatePageSetContextView.ContextHost {
    public final ArticleDialog dialog;

    public ArticleDialogContextHost(ArticleDialog dialog) {
        this.dialog = dialog;
    }
}
