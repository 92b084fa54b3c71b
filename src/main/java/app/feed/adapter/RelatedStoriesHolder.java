/*
 * An article row that, after the base binding, fills a related-stories strip from the article's
 * images. As the row scrolls, it slides the strip's children horizontally. updateParallax shrinks
 * the placeholder to a fifth of the scroll offset and shifts each story by a shared start offset
 * less a 30dp step per story.
 */
package app.feed.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.articles2.ArticleSource2;
import app.feed.ArticleListener;
import app.catalog.items.ArticleItem;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;
import app.ads2.DeviceTypes;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView;

public final class RelatedStoriesHolder extends ArticleFlowHolder {

    public static final int viewType = 0;

    public RelatedStoriesView relatedStories;

    public RelatedStoriesHolder(View itemView) {
        super(itemView);
        relatedStories = itemView.findViewById(R.id.related_stories);
    }

    @Override
    public void bind(@NonNull Service service, @NonNull ArticleItem item, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {
        super.bind(service, item, callback, documentController, context, articleSource);

        // If the layout has no strip, only the base binding applies.
        if (relatedStories == null) return;

        // Stories are bound at the page's maximum width, and their clicks are forwarded to this
        // row's ArticleListener.
        relatedStories.bindStories(item.article.imageList, context.maxWidth, new RelatedStoriesListener(callback));
    }

    @Override
    public void updateParallax(int offset) {
        if (paralaxPlaceholder != null) {
            final int height = offset / 5;
            // The height only ever decreases. It is set on the first call, when lastHeight is -1,
            // and afterwards only when smaller. For example, offsets 500 then 300 give heights 100
            // then 60, and a later offset of 400 leaves it at 60.
            if (lastHeight == -1 || lastHeight > height) {
                lastHeight = height;
                setPlaceholderHeight(height);
            }
        }

        if (relatedStories == null) return;
        int stories = 3;
        // The offset is divided by 4 when the strip has exactly two stories, and by 3 otherwise.
        int offsetCoeff = (relatedStories.storiesContainer.getChildCount() == 2 ? 4 : stories);
        int startTranslationOffset = 0;
        if (offset > 0) {
            // With a positive offset, the start is two fifths of the strip width plus the scaled
            // offset. For example, width 1000 and offset 300 with three stories give 400 + 100 =
            // 500. A zero or negative offset leaves the start at 0.
            int defaultStoryWidth = (int) (relatedStories.storiesContainer.getWidth() / 2.5);
            startTranslationOffset = defaultStoryWidth + offset / offsetCoeff;
        }

        // the padding multiplier starts at the number of shown stories and drops by one per child
        int remainingStories = Math.min(relatedStories.storiesContainer.getChildCount(), 3);
        for (int i = 0; i < relatedStories.storiesContainer.getChildCount(); i++) {
            // each margin between views is 30dp
            final int additionalPadding = (int) (30 * DeviceTypes.density);
            final int totalAdditionalPadding = additionalPadding * remainingStories;
            // Continuing the example at density 1, paddings of 90, 60 and 30 give offsets of 410,
            // 440 and 470 for the three children.
            int currentTranslationOffset = startTranslationOffset - totalAdditionalPadding;

            // A child keeps the computed offset only if that offset is positive and the child is
            // already shifted right; otherwise it is set to 0.
            if (!(currentTranslationOffset > 0 && relatedStories.storiesContainer.getChildAt(i).getTranslationX() > 0)) {
                currentTranslationOffset = 0;
            }
            relatedStories.storiesContainer.getChildAt(i).setTranslationX(currentTranslationOffset);
            remainingStories--;
        }
    }
}
