/*
 * Holds a ThumbnailCallback listener and a CompositeDisposable created with the presenter. Through
 * the callback, a bitmap is requested for a path and width and delivered via a Kotlin function,
 * and a selected interest tag is reported.
 */
package com.evsanor.pressreader.android.publications.view;

import android.graphics.Bitmap;

import articles.InterestTag;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import io.reactivex.disposables.CompositeDisposable;

import org.jetbrains.annotations.NotNull;

public final class ThumbnailPresenter {
    public ThumbnailCallback listener;
    public @NotNull CompositeDisposable disposables;
    public ThumbnailPresenter() {
        this.disposables = new CompositeDisposable();

    }
    public interface ThumbnailCallback {
        void loadThumbnail(@NotNull String path, int width, @NotNull Function1<? super Bitmap, Unit> callback);
        void onSelected(@NotNull InterestTag interest);
    }
}
