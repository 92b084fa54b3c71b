/*
 * Connects two callbacks to a pair of stored objects whose types depend on the role being used. As
 * a result callback, it takes the first object as a File and the second as a Bitmap, saves the
 * bitmap as a PNG unless the outcome was cancelled, and then recycles the bitmap. As a position
 * listener, it takes them as an ArticleDialog and an Article, closes the dialog and opens that
 * article.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Bitmap;

import app.articles2.ArticleDialog;
import articles.Article;

import tasks.Result;
import tasks.ResultCallback;

import streams.StreamUtils;

import emitters.Outcome;

import logging.Logger;

import menus.OptionList;

import java.io.File;
import java.io.FileOutputStream;

public final class ArticleLink implements ResultCallback, OptionList.PositionListener {
    public final Object first;
    public final Object second;

    public ArticleLink(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResult(Result result) {
        // Both casts assume this instance was built with a File and a Bitmap; any other pair
        // throws ClassCastException here, before the try block, so the bitmap is not recycled.
        File file = (File) first;
        Bitmap bitmap = (Bitmap) second;
        try {
            // The parent directories are created before the cancellation check, so they can exist
            // even when nothing is written.
            file.getParentFile().mkdirs();
            // Any result that is not an Outcome.Cancelled fails this cast; the catch below logs
            // the error and the finally block still recycles the bitmap.
            Outcome.Cancelled outcome = (Outcome.Cancelled) result;
            if (!outcome.isCancelled()) {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Cancellation is checked again after the stream is opened. If the outcome is
                    // cancelled in between, the file has already been created or truncated and is
                    // left empty.
                    if (!outcome.isCancelled()) {
                        // The quality argument has no effect on PNG, which is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                } finally {
                    StreamUtils.closeQuietly(fileOutputStream);
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        } finally {
            try {
                // Recycling runs on every path, whether the write succeeded, was skipped or
                // failed, so the bitmap cannot be used after this callback.
                bitmap.recycle();
            } catch (Throwable th) {
                Logger.log(th);
            }
        }
    }

    @Override
    public final void onItemSelected(int i) {
        ArticleDialog articleDialog = (ArticleDialog) first;
        Article article = (Article) second;
        articleDialog.dismiss();
        // The dialog is dismissed first, and the article opens anchored to the view the dialog was
        // shown from.
        articleDialog.getPresenter().openArticle(article, articleDialog.getAnchorView());
    }
}
