/*
 * Binds an article card whose headline and optional summary share a budget of four lines.
 * bindArticle lays out the title at the card's inner width with a StaticLayout, caps the headline
 * at the measured line count (at most four), and gives the summary whatever lines remain, hiding
 * it when none are left. recycle restores the bold caption style on the headline after the base
 * class resets the holder. The image is sized to a 3:2 box.
 */
package app.feed.adapter;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import articles.Article;
import articles.ArticleImage;
import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.catalog.items.ArticleItem;
import app.ads2.DeviceTypes;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;
import app.reading.TextStyles;

import com.evsanor.camdennews.android.R;

public final class ArticleCardHolder extends ArticleFlowHolder {

    public static final int viewType = 0;

    @Override
    public void recycle() {
        super.recycle();
        TextStyles.INSTANCE.applyBoldCaption(headline);
    }

    @Override
    public void bindArticle(@NonNull ArticleItem articleItem, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {
        super.bindArticle(articleItem, callback, documentController, context, articleSource);
        // A 24dp horizontal inset converted to pixels; subtracting it from the item width gives
        // the width the text is laid out at.
        int additionalPadding = (int) (24 * DeviceTypes.density);
        //article title
        int width = articleItem.width - additionalPadding;
        // When the item is no wider than the inset, only the base class binding applies.
        if (width > 0) {
            // Stores the item's left value as a view tag, keyed by a string resource id.
            itemView.setTag(R.string.home_feed_single_cell_is_left, articleItem.left);

            //bind text
            Article article = articleItem.article;
            String title = "";
            if (article.getTitleBlock(true) != null)
                title = article.getTitleBlock(true).text;

            // Measuring with the headline's own paint makes the line count match what the TextView
            // will render at this width.
            StaticLayout headlineLayout = new StaticLayout(title, headline.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            int headlineLines = headlineLayout.getLineCount();
            if (headlineLines > 4 ) headlineLines = 4;
            headline.setMaxLines(headlineLines);

            if (summary != null) {
                // This uses the uncapped line count. A 3-line headline leaves 1 summary line, and
                // a 6-line headline gives -2, which is clamped to 0 and hides the summary.
                int summaryMaxLines = 4 - headlineLayout.getLineCount();
                if (summaryMaxLines < 0 ) summaryMaxLines = 0;
                summary.setVisibility(summaryMaxLines <= 0 ? View.GONE : View.VISIBLE);
                summary.setMaxLines(summaryMaxLines);
                summary.setText(article.getTextPreview());
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams getImageLayoutParams(int screenWidth, ArticleImage article) {
        // Before the view is measured its width is 0, so the width falls back to half the screen
        // less three left paddings. For example, a screen of 1080 with padding 40 gives (1080 -
        // 120) / 2 = 480.
        int width = image.getWidth() > 0 ? image.getWidth() : (screenWidth - itemView.getPaddingLeft() * 3) / 2;
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        lp.width = width;
        // Height is two thirds of the width, e.g. 480 wide gives 320 high.
        lp.height = 2 * width / 3;
        return lp;
    }

    @Override
    public boolean hasSummary() {
        return false;
    }

    @Override
    public boolean hasByline() {
        return false;
    }

    public ArticleCardHolder(View itemView) {
        super(itemView);
    }
}
