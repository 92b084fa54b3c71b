package app.articles2;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

/**
 * Any emitted value only triggers a font-settings refresh, so the value itself is ignored.
 */
public final class ArticleRefreshConsumer implements s1.o_2 {
    public final ArticleDetailsView view;

    public ArticleRefreshConsumer(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void i(Object obj) {
        view.applyFontSettings();
    }
}
