/*
 * Waits for the first layout pass because the two LineSpan rules are sized from the EditText's
 * width, which is only known after layout. The text is assembled in order while the start offsets
 * i, j, k and l are recorded; size and color spans are then applied to those ranges. The listener
 * unregisters itself first, so the text is built only once.
 */
package app.translate;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView;

import app.ui.overlay.LineSpan;

import articles.Article;

import logging.Logger;

import java.util.ArrayList;

// Once the copy view is laid out and its width is known, fills it with the
// article: bold title, summary, the issue/subtitle line between two rules,
// then the body lines.
public final class ArticleCopyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CopyArticleView articleView;
    public final Article article;

    public ArticleCopyLayoutListener(CopyArticleView articleView, Article article) {
        this.articleView = articleView;
        this.article = article;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed before any work so later layout passes, including one caused by setting the
        // text, do not rebuild it.
        articleView.getEditText().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        final CopyArticleView cav = articleView;
        final Article a = article;
        SpannableStringBuilder b = new SpannableStringBuilder();
        if (a.getTitleBlock(true) != null && (!a.getTitleBlock(true).isEmpty())) {
            b.append(a.getTitleBlock(true).text).append("\n\n");
        }
        // Bold and 26sp cover everything appended so far. With no title this range is empty and no
        // text gets these styles.
        b.setSpan(new StyleSpan(Typeface.BOLD), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 26, cav.getResources().getDisplayMetrics())), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // i marks where the summary starts. The summary alone gets 22sp.
        int i = b.length();
        if (a.getSummary() != null && (!a.getSummary().isEmpty())) {
            b.append(a.getSummary().text).append("\n\n");
            b.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, cav.getResources().getDisplayMetrics())), i, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // j marks the start of the small gray band, which begins with the first rule.
        int j = b.length();

        b.append(" ");
        // The span covers only the space just appended. For example, if the text had 40
        // characters, the space is at index 40 and the rule spans 40 to 41.
        b.setSpan(new LineSpan(cav.getEditText().getWidth()), b.length() - 1, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (a.issue != null) {
            // The issue title and the subtitle are appended on the same line with no separator
            // between them.
            b.append(a.issue.getTitle());
        }

        if (a.getSubtitle() != null && (!a.getSubtitle().isEmpty())) {
            b.append(a.getSubtitle().text);
        }

        b.append("\n");
        b.append(" ");
        b.setSpan(new LineSpan(cav.getEditText().getWidth()), b.length() - 1, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.append("\n");

        // k ends the gray band after the second rule and its newline. The two blank lines that
        // follow sit outside every styled range except the black color.
        int k = b.length();
        b.append("\n");
        b.append("\n");

        // l marks the body start. Each body line gets two tabs of indent. If fetching the lines
        // fails, the error is logged, the body stays as far as it was appended, and 18sp is still
        // applied to it.
        int l = b.length();
        try {
            for (String str : (ArrayList<String>) a.getAllTextLines()) {
                b.append("\t\t").append(str).append("\n");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        b.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, cav.getResources().getDisplayMetrics())), l, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Black spans the whole text. The gray span over j to k is set after it, on an overlapping
        // range.
        b.setSpan(new ForegroundColorSpan(Color.BLACK), 0, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The issue/subtitle line between the two rules is small and gray.
        b.setSpan(new ForegroundColorSpan(Color.GRAY), j, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, cav.getResources().getDisplayMetrics())), j, k, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cav.getEditText().setText(b);
    }
}
