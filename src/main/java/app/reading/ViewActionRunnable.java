/*
 * Runnable with two jobs picked by kind, with holder and data cast to match. Kind 0 shows a
 * Drawable in both the front and back preview of a PreviewTarget and animates the preview to
 * visible if it was GONE. Any other kind opens the URL in data with ACTION_VIEW from the context
 * of a CommentsFeedView.LinkHandler's outer view.
 */
package app.reading;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

import app.comments.CommentsFeedView;
import timber.log.Timber;

public final class ViewActionRunnable implements Runnable {

  public final int kind;
  public final Object holder;
  public final Object data;

  public ViewActionRunnable(Object holder, Object data, int kind) {
    this.kind = kind;
    this.holder = holder;
    this.data = data;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        AnimatedPagePreview.PreviewTarget target = (AnimatedPagePreview.PreviewTarget) holder;
        // A holder or data of the wrong type for the kind throws ClassCastException here.
        Drawable drawable = (Drawable) data;
        target.preview.frontPreview.setImageDrawable(drawable);
        target.preview.backPreview.setImageDrawable(drawable);
        if (target.preview.getVisibility() == View.GONE) {
          target.preview.animateVisibility(View.VISIBLE, 500, 0.0f, 1.0f);
        }
        break;
      default:
        CommentsFeedView.LinkHandler handler = (CommentsFeedView.LinkHandler) holder;
        String url = (String) data;
        try {
          Intent intent =
              new Intent("android.intent.action.VIEW", Uri.parse(url));
          handler.getOuter().getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
          // When no app can open the URL, the exception is logged through Timber and nothing else
          // happens.
          Timber.e(e);
        }
        break;
    }
  }
}
