/*
 * Feed card for an article with a side image. The title and a text preview share a fixed budget of
 * lines. bindArticle works out the text column width from the item width and the image and margin
 * sizes. It measures the title with a StaticLayout at that width, then caps the title and
 * description line counts. In title-only mode, loadTopImage sizes the image to match the height of
 * the laid-out title before the base class loads it.
 */
package app.feed.adapter;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.camdennews.android.R;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.reading.PageSizer;
import app.reading.TextStyles;
import articles.Article;
import articles.ArticleImage;
import app.catalog.items.ArticleItem;
import app.pdf.PdfDocumentController;

public final class ArticleViewHolder extends ArticleFlowHolder {
    /**
     * Pixel width left for text beside the image; zero or less turns off all line budgeting below.
     */
    public int textWidth = 0;
    /**
     * True when the item has no display settings or its display does not ask for a preview.
     */
    public boolean titleOnly = false;

    public ArticleViewHolder(View view) {
        super(view);
    }

    @Override
    public final void resetTextViews() {
        super.resetTextViews();
        TextStyles.applyBoldTitle(this.title);
    }

    @Override
    public final void bindArticle(@NonNull ArticleItem articleItem, @NonNull ArticleListener articleListener, PdfDocumentController pdfDocumentController, @NonNull PageSizer pageSizer, @NonNull ArticleSource2 articleSource2) {
        boolean z = false;
        ArticleItem.Display display = articleItem.display;
        this.titleOnly = display == null || !display.showPreview;
        // Example: item width 1080, image width 300, parent left margin 24 and a 16px feed margin
        // on each side give 1080 - 300 - 24 - 32 = 724.
        if (this.image != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ((ViewGroup) this.image.getParent()).getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.image.getLayoutParams();
            this.textWidth = (articleItem.width - marginLayoutParams2.width) - marginLayoutParams.leftMargin;
            this.textWidth = this.textWidth - (this.itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2);
        }
        // titleOnly and textWidth are set before the base bind runs; the overridden loadTopImage
        // reads both.
        super.bindArticle(articleItem, articleListener, pdfDocumentController, pageSizer, articleSource2);
        int i = 5;
        if (this.image != null && this.textWidth > 0) {
            // Title-only cards allow up to five title lines and leave the description untouched.
            if (this.titleOnly) {
                this.title.setMaxLines(5);
            } else {
                Article article = articleItem.article;
                String str = article.getTitleBlock(true) != null ? article.getTitleBlock(true).text : "";
                // A blank title is hidden and counts as zero lines, so the preview gets the full
                // four.
                if (TextUtils.isEmpty(str.trim())) {
                    this.title.setVisibility(View.GONE);
                    i = 0;
                } else {
                    this.title.setVisibility(View.VISIBLE);
                    // The title is laid out at textWidth with the view's own paint, so the line
                    // count matches what the TextView will draw.
                    i = new StaticLayout(str, this.title.getPaint(), this.textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true).getLineCount();
                    this.title.setMaxLines(Math.min(4, i));
                }
                // The preview gets the lines the title leaves free, four in total.
                if (this.description != null) {
                    // Example: a 3-line title leaves 1 preview line. A title of 5 lines is capped
                    // at 4 and leaves 0, so the description is hidden (8 is GONE) and its text is
                    // cleared.
                    int max = Math.max(0, 4 - i);
                    TextView textView = this.description;
                    if (max > 0) {
                        z = true;
                    }
                    textView.setVisibility(z ? 0 : 8);
                    this.description.setMaxLines(max);
                    TextStyles.applyMerriweatherDefault(this.description);
                    this.description.setText(max > 0 ? article.getTextPreview() : null);
                }
            }
        }
    }

    @Override
    public final void loadTopImage(PdfDocumentController pdfDocumentController, @NonNull PageSizer pageSizer, @NonNull ArticleImage article2) {
        // In title-only mode the image height follows the title. It is the bottom of the last
        // visible title line plus the status frame's height and bottom margin. Example: a 3-line
        // title ending at 150px, with a 40px frame and an 8px margin, gives 198.
        if (this.titleOnly && this.textWidth > 0) {
            StaticLayout staticLayout = new StaticLayout(this.title.getText(), this.title.getPaint(), this.textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
            // Lines are capped by the max line count set in bindArticle (5 for title-only cards).
            int min = Math.min(this.title.getMaxLines(), staticLayout.getLineCount());
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.statusFrame.getLayoutParams();
            this.image.getLayoutParams().height = staticLayout.getLineBottom(min - 1) + marginLayoutParams.height + marginLayoutParams.bottomMargin;
        }
        super.loadTopImage(pdfDocumentController, pageSizer, article2);
    }

    /**
     * Ignores both arguments and returns the image view's own params, so the height set in
     * loadTopImage is what callers get.
     */
    @Override
    public final ViewGroup.LayoutParams getImageLayoutParams(int i, ArticleImage article2) {
        return this.image.getLayoutParams();
    }
}
