package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.glide.StreamLoaderModule;

/**
 * What Glide's annotation processor writes for the app's {@code @GlideModule} library modules (the
 * build runs no such processor): Glide looks this class up by name when it starts and lets it
 * register the modules' loaders.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final StreamLoaderModule streamLoaderModule = new StreamLoaderModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        streamLoaderModule.registerComponents(context, glide, registry);
    }
}
