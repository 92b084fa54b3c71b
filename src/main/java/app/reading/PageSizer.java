/*
 * Picks, from an article's header images or else its other images, the one that best fits a box as
 * wide as the available space and 0.67 of that width tall. initDimensions and updateSize set that
 * space, keeping 80% of the height. findBestPage skips images that would scale too tall, need too
 * much zoom or are too wide, and prefers the one whose width-to-height ratio is nearest 0.67.
 */
package app.reading;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.List;

import articles.Article;
import articles.ArticleImage;
import articles.PageRect;

public class PageSizer {
  /**
   * Space in pixels; maxHeight already holds 80% of the height it was given.
   */
  public int maxWidth;
  public int maxHeight;

  public PageSizer(Context ctx, int maxWidth, int maxHeight) {
    initDimensions(ctx, maxWidth, maxHeight);
  }

  public ArticleImage findBestPage(Article article) {
    float aspect = 0.67f;
    float maxZoom = 7;
    float maxRatio = 4;

    // Example: maxWidth 1000 gives a 1000 x 670 target box.
    Point size = new Point(maxWidth, (int)(aspect * maxWidth));

    float bestZoom = 0;
    float bestRatio = 0;
    PageRect bestImage = null;

    ArticleImage bestPage = null;

    // Scaled heights are capped by the larger of the two dimensions, not by maxHeight alone.
    int innerSize = Math.max(maxWidth, maxHeight);

    // article and the chosen list must be non-null; an empty header list falls back to
    // getImages().
    List<ArticleImage> images = (article.headerList != null && !article.headerList.isEmpty())
        ? article.headerList
        : article.getImages();
    for (ArticleImage page : images) {
      // Example with a 1000 x 670 box: a 500 x 400 image gives zoom 2, ratio 1.25 and scaled
      // height 800. A zero width gives an infinite zoom, which the zoom check skips.
      float pageZoom = size.x * 1.0f / page.rect.width;
      float pageRatio = page.rect.width * 1.0f / page.rect.height;
      float pageZoomHeight = page.rect.height * pageZoom;

      if (pageZoomHeight > innerSize) {
        // height too big
        continue;
      }

      if (pageZoom > maxZoom) {
        // too zoomed
        continue;
      }

      if (pageRatio >= maxRatio) {
        // too wide
        continue;
      }

      // The first image that passes the filters is always taken.
      if (bestImage == null) {
        // always go
      }
      else {
        // hasImage, but height have space, and bigger than image
        boolean epicFail = ((page.rect.height * pageZoom) < size.y)
            && (size.y / (bestImage.height * bestZoom) < 0.6f);
        // A later image wins if its ratio is nearer 0.67, or if it scales shorter than the box
        // while the box height is under 0.6 of the best image's scaled height. Example: best is
        // 500 x 400 at zoom 2, 800 tall; an 800 x 500 image has ratio 1.6, further away, and 670 /
        // 800 is 0.84, so it is skipped.
        if (!(Math.abs(pageRatio - aspect) < Math.abs(bestRatio - aspect))
            && !epicFail) continue;
      }

      bestZoom = pageZoom;
      bestRatio = pageRatio;
      bestPage = page;
      bestImage = page.rect;
    }

    // Null when the list is empty or no image passes the filters.
    return bestPage;
  }

  public final void initDimensions(Context context, int maxWidth, int maxHeight) {
    // Either value being 0 switches to the display size; for example, a 1080 x 2400 screen gives
    // 1080 and 1920.
    if (maxWidth == 0 || maxHeight == 0) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      this.maxWidth = displayMetrics.widthPixels;
      this.maxHeight = (int)(displayMetrics.heightPixels * 0.8f);
    }
    else {
      this.maxWidth = maxWidth;
      this.maxHeight = (int)(maxHeight * 0.8f);
    }
  }

  /** The flow's space changed: the pages are sized to the new width and height. */
  public final void updateSize(Context context, int width, int height) {
    initDimensions(context, width, height);
  }
}
